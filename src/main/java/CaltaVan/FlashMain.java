/*
 * Writes a two-row frameset for the firmware flash page. The top row, 99% of the height, loads
 * FlashFirmware.jsp and the bottom 1% loads UploadProgress.jsp. Each URL gets a value from
 * JavaRAID.getNextRandom as its random parameter and is passed through response.encodeURL.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class FlashMain implements AMIServletInterface
{
	private String text = null;
	private JavaRAID javaraid;
		
	public void AMIService(RALMEFENRequest request,
						   RALMEFENResponse response,
						   StringBuffer outBuffer)
	{
		javaraid = (JavaRAID)response.getJavaRAIDObject();
		
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Physical Drive Progress ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("</HEAD>");
	
		outBuffer.append("<FRAMESET ROWS=\"99%,1%\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
		
		String hrefStr1 = response.encodeURL("FlashFirmware.jsp?random=".
            					     concat(String.valueOf(JavaRAID.getNextRandom())));
		String hrefStr2 = response.encodeURL("UploadProgress.jsp?random=".
                                                     concat(String.valueOf(JavaRAID.getNextRandom())));
 
		outBuffer.append("	");
		outBuffer.append("<FRAME SRC=");
		text = String.valueOf(hrefStr1);
		outBuffer.append(text);
		// Other pages can target these frames by the names SHOW_DOWNLOAD and GET_DOWNLOAD.
		outBuffer.append("  name=\"SHOW_DOWNLOAD\" noresize scrolling=auto frameborder=0>");
		
		outBuffer.append("	");
		outBuffer.append("<FRAME SRC=");
		text = String.valueOf(hrefStr2);
		outBuffer.append(text);
		outBuffer.append("  name=\"GET_DOWNLOAD\" noresize scrolling=\"NO\" frameborder=0>");

		outBuffer.append("</FRAMESET>");
		outBuffer.append("</html>");	
	}
}
