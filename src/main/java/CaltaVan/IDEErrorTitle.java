/*
 * Writes a small HTML page with one centered bold line made from the text " Error Log of " and the
 * connection string from the operations manager. The body color comes from the same OEM-indexed
 * color table that the other pages use.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEErrorTitle implements AMIServletInterface
{

	private String value = null;

	private JavaRAID javaraid;

	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
			StringBuffer outBuffer)
	{
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");

		outBuffer.append("<body bgcolor=");
		// The OEM id indexes the shared color array, so an id with no entry throws
		// ArrayIndexOutOfBoundsException before any title text is written.
		value = new String("".concat(String
				.valueOf(String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID
						.getOEM_ID()]))));
		outBuffer.append(value);
		outBuffer.append(">");

		// Connection shown in the title
		String connectionStr = javaraid.getOperationsManager()
				.getConnectionString();

		outBuffer.append("<table width=100% border=0 cellpadding=0 cellspacing=0>");
		outBuffer.append("<tr>");
		outBuffer.append("<td align=center>");
		outBuffer.append("<font color=\"darkblue\" size=4>");
		outBuffer.append("<b>");
		outBuffer.append(" Error Log of ");
		// String.valueOf writes "null" when the operations manager returns no connection string,
		// so the title still renders.
		value = String.valueOf(connectionStr);
		outBuffer.append(value);
		outBuffer.append(" ");
		outBuffer.append("</b>");
		outBuffer.append("</font>");
		outBuffer.append(" ");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append("</table>");

		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}

}
