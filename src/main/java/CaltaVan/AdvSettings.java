/*
 * Renders the advanced-settings HTML page into the caller's buffer. It first asks the page
 * enforcer whether this page may be shown and whether its objects are ready. If either check
 * fails, it writes only a redirect script and returns. Otherwise it builds a form that posts to
 * FireOperations.jsp, with four text fields prefilled from the operations manager's configuration
 * properties and three hidden fields. Every config value goes through escapeHtml before it is
 * placed inside a quoted attribute.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Properties;

import unnamed.JavaRAID;

/**
 * Exposes its page through the AMIService entry point, which writes the whole page by appending to
 * the supplied buffer rather than by returning it.
 */
public class AdvSettings extends Object implements AMIServletInterface
{
    /**
     * Reassigned from the response at the start of every AMIService call, so it always refers to
     * the object of the latest request on this instance.
     */
    private JavaRAID javaraid;
    private String fragment = null;

    /**
     * Appends markup in document order, so the order of the appends is the order of the HTML;
     * outBuffer must be non-null, since it is used before any check.
     */
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
  
        outBuffer.append("<html>");
        outBuffer.append("<head>");
        outBuffer.append("<TITLE>");
        outBuffer.append(" Adapter Property ");
        outBuffer.append("</TITLE>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("<STYLE TYPE='text/css'>");
        outBuffer.append("A:hover {color:#FF0000;}");
        outBuffer.append("</STYLE>");
        outBuffer.append("<SCRIPT language=\"Javascript\">");
        outBuffer.append("</SCRIPT>");
        outBuffer.append("</HEAD>");
        // Both appended HTML comments are inert in the browser; the check they mention is actually
        // done in Java just below.
        outBuffer.append("<!-- % int currentPage = javaraid.getPageEnforcer().ADAPTER_PROP; % -->");
        outBuffer.append("<!-- %@ include file=\"security.jsp\" % -->");
        int currentPage = javaraid.getPageEnforcer().ADAPTER_PROP;
        //security.jsp: a page called without its context goes back to the login page
        if(!(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage)))
        {
            // Resets the current page to 1 before redirecting; this output has no body, only the
            // head, a script and a closing HTML tag.
            javaraid.getPageEnforcer().setCurrentPage(1);
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            // The redirect target goes through response.encodeURL, the same way the form action
            // does, and sets top.location so the whole window is redirected, not just a frame.
            outBuffer.append("top.location.href = \"" + response.encodeURL("index.jsp?error=yes") + "\";");
            outBuffer.append("</SCRIPT>");
            outBuffer.append("</HTML>");
            return;
        }
        // The page is recorded as current only after both checks pass; the failure branch has
        // already returned.
        javaraid.getPageEnforcer().setCurrentPage(currentPage);
        outBuffer.append("<body bgcolor=");
        // The background colour is looked up by OEM id, so ALL_PAGES_BG_COLOR must have an entry
        // for every id that getOEM_ID can return, or the array access throws.
        outBuffer.append(fragment=String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
        outBuffer.append(">");
        outBuffer.append("<br>");
        // May be null; each of the four fields below then falls back to an empty input with no
        // size attribute.
        Properties confHash = javaraid.getOperationsManager().getConfigHash();
        outBuffer.append("<table align=center border=1 cellpadding=0 cellspacing=0 bgcolor=");
        outBuffer.append(fragment=String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
        outBuffer.append(">");
        outBuffer.append("<th colspan=2 align=center bgcolor=\"#28628E\">");
        outBuffer.append(" ");
        outBuffer.append("<font color=\"white\" size=4>");
        outBuffer.append(" ");
        outBuffer.append("<b>");
        outBuffer.append(" ADVANCED SETTINGS ");
        outBuffer.append("</b>");
        outBuffer.append(" ");
        outBuffer.append("</font>");
        outBuffer.append(" ");
        outBuffer.append("</th>");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=\"center\">");
        outBuffer.append("<br>");
        outBuffer.append("<form action=");
        // The nested concat and valueOf calls add nothing; the action is just the encodeURL result
        // for FireOperations.jsp, written unquoted.
        outBuffer.append(fragment=new String(""
                                                 .concat(String
                                                             .valueOf(String
                                                                          .valueOf(response
                                                                                       .encodeURL("FireOperations.jsp"))))));
        outBuffer.append("  method=\"post\">");
        outBuffer.append("<table border=0>");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"black\">");
        outBuffer.append("<b>");
        outBuffer.append("Log File Directory :");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        // Each field has three cases: a null hash gives value="", a missing key gives an input
        // with no value attribute, and a present key gives the escaped value. For example, a
        // LOGFILE_DIRECTORY of logs"a becomes value="logs&quot;a".
        if(confHash != null)
        {
            String logFileDir = confHash.getProperty("LOGFILE_DIRECTORY");
            outBuffer.append("<input type=text size=40 name=\"param1\" ");
            if(logFileDir != null)
            {
                outBuffer.append(" value=\"");
                outBuffer.append(fragment=String.valueOf(escapeHtml(logFileDir)));
                outBuffer.append("\" ");
            }
            outBuffer.append(" >");
        }
        else
        {
            outBuffer.append("<input type=text name=\"param1\" value=\"\" >");
        }
        outBuffer.append("</td>");
        outBuffer.append("</tr>");

        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"black\">");
        outBuffer.append("<b>");
        outBuffer.append("Firmware File Directory :");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        if(confHash != null)
        {
            // The firmware directory uses the same three-way pattern as the log directory, read
            // from FRMFILE_DIRECTORY and submitted as param2.
            String firmwareFileDir = confHash.getProperty("FRMFILE_DIRECTORY");
            outBuffer.append("<input type=text size=40 name=\"param2\" ");
            if(firmwareFileDir != null)
            {
                outBuffer.append(" value=\"");
                outBuffer.append(fragment=String.valueOf(escapeHtml(firmwareFileDir)));
                outBuffer.append("\" ");
            }
            outBuffer.append(" >");
        }
        else
        {
            outBuffer.append("<input type=text name=\"param2\" value=\"\" >");
        }
        outBuffer.append("</td>");
        outBuffer.append("</tr>");

        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"black\">");
        outBuffer.append("<b>");
        outBuffer.append("RAID Server Name:");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        if(confHash != null)
        {
            // The server name follows the same pattern, taken from RAID_SERVER_NAME and submitted
            // as param3.
            String raidServName = confHash.getProperty("RAID_SERVER_NAME");
            outBuffer.append("<input type=text size=40 name=\"param3\" ");
            if(raidServName != null)
            {
                outBuffer.append(" value=\"");
                outBuffer.append(fragment=String.valueOf(escapeHtml(raidServName)));
                outBuffer.append("\" ");
            }
            outBuffer.append(" >");
        }
        else
        {
            outBuffer.append("<input type=text name=\"param3\" value=\"\" >");
        }
        outBuffer.append("</td>");
        outBuffer.append("</tr>");

        outBuffer.append("<!-- [S202] -->");
        outBuffer.append("<tr>");
        outBuffer.append("<td align=right>");
        outBuffer.append("<font color=\"black\">");
        outBuffer.append("<b>");
        outBuffer.append(fragment=new String("RAID Server Port :"));
        outBuffer.append(" ");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("</td>");
        outBuffer.append("<td align=left>");
        if(confHash != null)
        {
            // The port is kept as a string and is not checked as a number here, so any stored text
            // is shown after escaping and submitted as param4.
            String raidServPort = confHash.getProperty("RAID_SERVER_PORT");
            outBuffer.append("<input type=text size=40 name=\"param4\" ");
            if(raidServPort != null)
            {
                outBuffer.append(" value=\"");
                outBuffer.append(fragment=String.valueOf(escapeHtml(raidServPort)));
                outBuffer.append("\" ");
            }
            outBuffer.append(" >");
        }
        else
        {
            outBuffer.append("<input type=text name=\"param4\" value=\"\" >");
        }
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("<!-- S202 Up to this -->");

        outBuffer.append("<tr>");
        outBuffer.append("<td colspan=2 align=right>");
        // The hidden deviceType field always sends the fixed value 9 with this form.
        outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"");
        outBuffer.append(fragment=new String("deviceType"));
        outBuffer.append("\" VALUE=\"");
        outBuffer.append(fragment=new String("9"));
        outBuffer.append("\" >");
        outBuffer.append("</input>");
        outBuffer.append("<INPUT TYPE=\"hidden\" NAME=\"random\" VALUE=\"");
        // The random field gets a fresh value from JavaRAID.getNextRandom each time the page is
        // rendered.
        outBuffer.append(fragment=String.valueOf(JavaRAID.getNextRandom()));
        outBuffer.append("\" >");
        outBuffer.append("</input>");
        String errorLink = "error.jsp?forward=config.jsp&msg=SetOptions-Failed";
        // The error link goes through JavaRAID.encode, not escapeHtml, before it is written as the
        // errorPage hidden value that tells FireOperations where to go when setting options fails.
        String errorURL = JavaRAID.encode(errorLink);
        outBuffer.append("<INPUT type=\"hidden\" name=\"");
        outBuffer.append(fragment=new String("errorPage"));
        outBuffer.append("\" value=\"");
        outBuffer.append(fragment=String.valueOf(errorURL));
        outBuffer.append("\" >");
        outBuffer.append("</input>");
        outBuffer.append("<INPUT TYPE=\"Submit\" NAME=\"");
        outBuffer.append(fragment=new String("Submit"));
        outBuffer.append("\" VALUE=\"");
        outBuffer.append(fragment=new String("Change"));
        outBuffer.append("\">");
        outBuffer.append("</input>");
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("</table>");
        outBuffer.append("</form>");
        outBuffer.append("</td>");
        outBuffer.append("</tr>");
        outBuffer.append("</table>");
        outBuffer.append("</body>");
        outBuffer.append("</html>");
    }

    /**
     * Returns a copy of s in which the five characters & < > " ' are replaced by entities, so a
     * config value cannot end the quoted attribute it sits in. The argument must not be null,
     * because s.length() is called at once; every caller in this file checks for null first.
     */
    private static String escapeHtml(String s)
    {
        // The starting capacity equals the input length and is only a hint; the buffer grows
        // whenever an entity makes the output longer, as "a<b" (3 chars) does by becoming "a&lt;b"
        // (6 chars).
        StringBuffer sb = new StringBuffer(s.length());
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
                // The ampersand is handled as a single character, so text that is already escaped
                // gets escaped again: "&amp;" becomes "&amp;amp;".
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The single quote is escaped too, so the result also fits inside single-quoted
                // attributes, although this page only writes double-quoted ones.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
