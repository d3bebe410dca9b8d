/*
 * Writes a two-row HTML frameset into the caller's buffer. The 99% row loads ShowProgress.jsp as
 * ShowProg_Frame and the 1% row loads GetProgress.jsp as GetProg_Frame.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class PhyProgress implements AMIServletInterface
{
  private String outputStr = null;
  private JavaRAID javaraid;

  public void AMIService(RALMEFENRequest req, RALMEFENResponse resp, StringBuffer bff)
  {
    // javaraid is fetched from the response again on every call, though this page only builds
    // frame URLs.
    javaraid = resp.getJavaRAIDObject();

    bff.append( "<html>");
    bff.append( "<head>");
    bff.append( "<TITLE>");
    bff.append( " Physical Drive Progress ");
    bff.append( "</TITLE>");
    bff.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    bff.append( "<STYLE TYPE='text/css'>");
    bff.append( "A:hover {color:#FF0000;}");
    bff.append( "</STYLE>");
    bff.append( "</HEAD>");
    bff.append( "<FRAMESET ROWS=\"99%,1%\" border=\"0\" framespacing=\"0\" frameborder=\"NO\">");
    bff.append( "\t");
    bff.append( "<FRAME SRC=");

    // Each frame URL goes through resp.encodeURL rather than being written literally. The result
    // is appended unquoted straight after SRC=.
    outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( resp.encodeURL( "ShowProgress.jsp" ))))).toString()) ;

    bff.append( outputStr);
    bff.append( "  name=\"ShowProg_Frame\" noresize scrolling=auto frameborder=0>");
    bff.append( "\t");
    bff.append( "<FRAME SRC=");

    outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( resp.encodeURL( "GetProgress.jsp" ))))).toString());

    bff.append( outputStr);
    bff.append( "   name=\"GetProg_Frame\" noresize scrolling=\"NO\" frameborder=0>");
    bff.append( "</FRAMESET>");
   
    bff.append( "</html>");
    return;
  }
}
