/*
 * Renders the physical view as an HTML table of drive rows into the caller's buffer, behind a
 * page-enforcer gate. The head carries mouseOn/mouseOff scripts that swap an image's source. Page
 * 6 is shown only when the enforcer says it can be displayed now and its objects are ready.
 * Otherwise the current page is reset to 1 and a script sends the top window to
 * index.jsp?error=yes, ending the output early. On success page 6 is recorded as current, the root
 * object is created, and each Vector from buildListAsPhysicalView becomes one table row.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import unnamed.JavaRAID;

public class PhysicalConfig implements AMIServletInterface
{

  /**
   * Scratch string reused for each value before it is appended. Every use assigns it first, so
   * nothing carries over between calls.
   */
  private String outputStr = null;
  /**
   * Taken from the response at the start of each AMIService call; all page-enforcer and drive-list
   * calls go through it.
   */
  private JavaRAID javaraid;

  public void AMIService(RALMEFENRequest req, RALMEFENResponse resp, StringBuffer bff)
  {
    javaraid = resp.getJavaRAIDObject();

    bff.append( "<html>");
    bff.append( "<head>");
    bff.append( "<TITLE>");
    bff.append( " Logical Drives ");
    bff.append( "</TITLE>");
    bff.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    bff.append( "<STYLE TYPE='text/css'>");
    bff.append( "A:hover {color:#FF0000;}");
    bff.append( "</STYLE>");
    bff.append( "<script language=\"javascript\">");
    bff.append( "function mouseOn(imageName,src){"
        + "\tdocument.images[imageName].src = src;"
        + "}"
        + "function mouseOff(imageName,src){"
        + "\tdocument.images[imageName].src = src;"
        + "}");
    bff.append( "</script>");
    bff.append( "</HEAD>");
		javaraid.getPageEnforcer();
		// page id of the physical drive view
		int currentPage = 6;
		
			// Both failure cases, page not allowed now or objects not ready, emit the same
			// redirect and return before any body is written. In that case the buffer holds only
			// the head and the redirect script.
			if ( (javaraid.getPageEnforcer().CanDisplayPageNow( currentPage ) ) )
			{
				if( javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) == false)
				{
					// back to the starting page
					javaraid.getPageEnforcer().setCurrentPage( 1);
					bff.append( "<SCRIPT LANGUAGE=\"JavaScript\">");
					outputStr = resp.encodeURL("index.jsp?error=yes");
					bff.append( "top.location.href = \"" );
					bff.append( outputStr );
					bff.append( "\";");
					bff.append( "</SCRIPT>");
					bff.append( "</HTML>");
	
					return;
	   			}
			}
			else
			{
				// back to the starting page
				javaraid.getPageEnforcer().setCurrentPage( 1);
				bff.append( "<SCRIPT LANGUAGE=\"JavaScript\">");
				outputStr = resp.encodeURL("index.jsp?error=yes");
				bff.append( "top.location.href = \"" );
				bff.append( outputStr );
				bff.append( "\";");
				bff.append( "</SCRIPT>");
				bff.append( "</HTML>");
	
				return;
			}
			// Page 6 is recorded as current only after both checks have passed.
			javaraid.getPageEnforcer().setCurrentPage( currentPage);

    bff.append( "<body bgcolor=");

    // The background colour is picked from ALL_PAGES_BG_COLOR using the index that
    // JavaRAID.getOEM_ID() returns.
    outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( CommonStrings.ALL_PAGES_BG_COLOR[ JavaRAID.getOEM_ID() ] )))).toString());

    bff.append( outputStr);
    bff.append( ">");
    bff.append( "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >");
    
    bff.append( "<th>");
    bff.append( "<font color=black size=3>");
    bff.append( "<b>");
    bff.append( "Physical View ");
    bff.append( "</b>");
    bff.append( "</font>");
    bff.append( "</th>");
    
    Vector list = null;
    // Called before the root object manager is asked to build the list.
    javaraid.createRootObject();

    // Each list element is itself a Vector describing one row. Element 0 always supplies the icon
    // image source, and the row's size decides which other elements are read.
    list = javaraid.getRootObjectManager().buildListAsPhysicalView();
    int num = list.size();
    Vector vec;
 
    for (int j = 0; j < num; j++)
    {
      vec = (Vector) list.elementAt( j );

      bff.append( "<tr>");
      bff.append( "        ");
      // Rows with more than two elements get a clickable icon. Rows of two or fewer show the icon
      // without a link and, further down, get no options link.
      if (vec.size() > 2)
      {
        String strLink;
        // The link query comes from element 6 when the row has at least seven elements, otherwise
        // from element 2.
        if (vec.size() > 6)
          strLink = (String) vec.elementAt( 6 );
        else
          strLink = (String) vec.elementAt( 2 );
        // Example: if getNextRandom returns 42 and the chosen element is "a=b", the link becomes
        // menu.jsp?random=42&a=b before encoding, and it opens in Operations_Frame.
        strLink = "menu.jsp?random=" + JavaRAID.getNextRandom() + "&" + strLink;
        strLink = resp.encodeURL( strLink );

        bff.append( "        ");
        bff.append( "<td valign=top>");
        bff.append( "<A href=");

        outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( strLink )))).toString());

        bff.append( outputStr);
        bff.append( " target=\"Operations_Frame\">");
        bff.append( "<IMG SRC= \"");

        outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( (String) vec.elementAt( 0 ))))).toString());

        bff.append( outputStr);
        bff.append( "\" border=0 >");
        bff.append( "</A>");
        bff.append( "</td>");
        bff.append( "\t");
      }
      else {
        bff.append( "\t");
        bff.append( "<td valign=top>");
        bff.append( "<IMG SRC= \"");
  
        outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( (String) vec.elementAt( 0 ))))).toString());
  
        bff.append( outputStr);
        bff.append( "\" border=0 >");
        bff.append( "</td>");
        bff.append( "        ");
      }
      bff.append( "\t");
      bff.append( "<td ALIGN=left>");
      bff.append( "\t\t\t");
      // Rows with seven or more elements read "Channel <element 1> Target <element 2>". Shorter
      // rows show element 1 alone.
      if (vec.size() > 6)
      {
        bff.append( "\t\t\t\t");
        bff.append( "<font size=2>");

        outputStr = new String( "Channel ");

        bff.append( outputStr);
        bff.append( " ");

        outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( (String) vec.elementAt( 1 ))))).toString());

        bff.append( outputStr);
        bff.append( " ");

        outputStr = new String( " Target ");

        bff.append( outputStr);
        bff.append( " ");

        outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( (String) vec.elementAt( 2 ))))).toString());

        bff.append( outputStr);
        bff.append( "\t\t\t\t\t\t\t \t\t\t\t");
        bff.append( "</font>");
        bff.append( "\t\t");
      }
      else {
        bff.append( "\t\t\t\t\t\t\t");
        bff.append( "<font size=2>");

        outputStr = new String( ( new StringBuffer()).append( ( ( String.valueOf( (String) vec.elementAt( 1 ))))).toString());

        bff.append( outputStr);
        bff.append( "</font>");

        bff.append( "\t\t\t\t\t");
      }
      bff.append( "\t");
      // The options link repeats the link-building step with its own getNextRandom call instead of
      // reusing the icon's URL string.
      if (vec.size() > 2)
      {
        String strImage;
        if (vec.size() > 6)
          strImage = (String) vec.elementAt( 6 );
        else
          strImage = (String) vec.elementAt( 2 );

        strImage = "menu.jsp?random=" + JavaRAID.getNextRandom() + "&" + strImage; 
        strImage = resp.encodeURL( strImage );

        bff.append( "\t");
        bff.append( "<A href=");

        strImage = new String( ( new StringBuffer()).append( ( ( String.valueOf( strImage )))).toString());

        bff.append( strImage);
        bff.append( " target=\"Operations_Frame\" onMouseOver=\"mouseOn('opt");

        // The row index j names the options image, so row 3 gets opt3. Its hover handlers swap
        // opt3 between images/opts_off.gif and images/opts_on.gif, and a distinct name per row
        // keeps each swap on its own image.
        strImage = new String( ( new StringBuffer()).append( ( ( String.valueOf( j)))).toString());

        bff.append( strImage);
        bff.append( "','images/opts_on.gif')\" onMouseOut=\"mouseOff('opt");

        strImage = new String( ( new StringBuffer()).append( ( ( String.valueOf( j)))).toString());

        bff.append( strImage);
        bff.append( "','images/opts_off.gif')\">");
        bff.append( "<IMG name=\"opt");

        strImage = new String( ( new StringBuffer()).append( ( ( String.valueOf( j)))).toString());

        bff.append( strImage);
        bff.append( "\" src=\"images/opts_off.gif\" alt=\"Click to view operations\" border=0>");
        bff.append( "</A>");
        bff.append( "\t");
      }
      bff.append( "\t");
      bff.append( "</td>");
      bff.append( "</tr>");

    }
    bff.append( "</table>");
    bff.append( "</body>");
    bff.append( "</html>");
    return ;

  }
}
