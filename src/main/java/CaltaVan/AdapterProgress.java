/*
 * Renders the HTML for wizard step 5 into the output buffer, using the session's JavaRAID object
 * and its page enforcer to decide what to show. If step 5 may be shown now, an IDE RAID adapter
 * gets a script redirect to Main with the current page set to 6. Any other adapter gets a two-row
 * frameset that loads adapterScan and Scan. Otherwise the current page is reset to 1 and the
 * browser is sent to index with error=yes.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class AdapterProgress implements AMIServletInterface {

       public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer out) {

		// The object is looked up by the response's session key, and every branch below
		// dereferences it.
		javaraid = response.getJavaRAIDObject();

out.append	("<html>");
out.append	("<head>");
out.append	("<TITLE>");
out.append	(" Configuration Wizard ");
out.append	("</TITLE>");
out.append	("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
out.append	("<STYLE TYPE='text/css'>");
out.append	("A:hover {color:#FF0000;}");
out.append	("</STYLE>");
out.append	("<SCRIPT language=\"javascript\">");
// This script breaks out of frames: inside a frame it reloads the top window at this page's own
// encoded URL, e.g. mnrptc?axbtmh=adapterprogress&abcdqwr=<key>&fadaddad=<random>.
out.append	("  if (window != top) top.location.href = '");

str = new String( "" ).concat( response.encodeURL( "adapterprogress.jsp" )) ;
out.append	(str);
out.append	("';");
out.append	("</SCRIPT>");
out.append	("</HEAD>");
javaraid.getPageEnforcer();
int currentPage = 5 ;
// Both checks must pass before step 5 is marked current; if either fails, control falls through to
// the error redirect below.
if ( javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)) {
javaraid.getPageEnforcer().setCurrentPage( currentPage );
// IDE RAID adapters skip the adapter scan and go straight to the main page
if ( javaraid.isIDERaidAdapter()) {
javaraid.getPageEnforcer().setCurrentPage(6);
out.append	("          ");
out.append	("<SCRIPT LANGUAGE=\"JavaScript\">");
out.append	("             location.href = '");

str = new String( "" ).concat( response.encodeURL( "Main.jsp" ) );
out.append	(str);
out.append	("';          ");
out.append	("</SCRIPT>");
out.append	("          ");
out.append	("<body >");
out.append	("          ");
out.append	("</body>");
out.append	("          ");
out.append	("</html>");
out.append	("      ");
return ;
			} else {
out.append	("<FRAMESET ROWS=\"99%,1%\" border=\"0\" frameborder=\"NO\" framespacing=\"0\">");
out.append	("	");
out.append	("<FRAME SRC=");

str = new String( "" ).concat( response.encodeURL( "adapterScan.jsp" ) );
out.append	(str);
out.append	("  NAME=\"DispFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>");
out.append	("        ");
out.append	("<FRAME SRC=");
 str = new String( "" ).concat(  response.encodeURL( "Scan.jsp"  ) );
out.append	(str);
out.append	(" NAME=\"ScanFrame\" MARGINWIDTH=0 MARGINHEIGHT=0>");
out.append	("</FRAMESET>");
out.append	("</html>");
return ;
			}
		}
// This is reached only when a check fails; encodeURL keeps error=yes as an extra parameter, giving
// mnrptc?axbtmh=index&error=yes&abcdqwr=...
javaraid.getPageEnforcer().setCurrentPage( 1 );
out.append	("<SCRIPT LANGUAGE=\"JavaScript\">");
str = response.encodeURL ("index.jsp?error=yes" );
out.append	("top.location.href = \"");
out.append	(str);
out.append	("\";");
out.append	("</SCRIPT>");
out.append	("</HTML>");

		}
		
		private String str = null;
	private JavaRAID javaraid;
}
