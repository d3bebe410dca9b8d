/*
 * Reports the state of adapter creation to the browser on each request. Creation counts as
 * finished when an HTML adapter already exists or the creator reports completion. In that case the
 * page either flags an object error and refreshes to index.jsp, or records page 6 and moves the
 * enclosing window to Main.jsp. While creation is still running, it writes a hidden form named
 * form1 whose status, channel and target fields carry the creator's current progress.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class Scan implements AMIServletInterface
{
    private String text       = null;
    private JavaRAID javaraid = null;

    public Scan()
    {
        super();
    }

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer)
    {
        javaraid = response.getJavaRAIDObject();
        outBuffer.append("<HTML>");
        outBuffer.append("<HEAD>");
        outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
        outBuffer.append("<script language=\"javascript\">");
        outBuffer.append("</script>");
        outBuffer.append("</HEAD>");
        outBuffer.append("<body bgcolor=");
        text = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
        outBuffer.append(text);
        outBuffer.append(">");

        // Because of short-circuit evaluation, the adapter creator is consulted only when no HTML
        // adapter is present.
        boolean creationDone = (javaraid.getHTMLAdapter() != null) || javaraid.getAdapterCreator().isCreationDone();

        if (creationDone)
        {
            int[] chtgt = new int[2];

            // The error path needs no HTML adapter, and in addition either no adapter from the
            // creator or a progress of -1. An existing HTML adapter therefore always leads to
            // Main.jsp.
            if ((javaraid.getHTMLAdapter() == null) && ((javaraid.getAdapterCreator().getAdapter() == null) ||
                    (javaraid.getAdapterCreator().getProgress(chtgt) == -1)))
            {
                // Marks the failure on the shared JavaRAID object and resets the current page to 1
                // before the refresh is written.
                javaraid.setObjectError(true);

                PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
                pageEnforcer.setCurrentPage(1);
                // The random value is added before encodeURL is applied. The zero-second meta
                // refresh then loads the index page at once.
                String urlString = "index.jsp?random=".concat(String.valueOf(JavaRAID.getNextRandom()));
                outBuffer.append("                        ");
                outBuffer.append("<meta http-equiv=\"refresh\" content=\"0;URL=");
                outBuffer.append(response.encodeURL(urlString));
                outBuffer.append("\" />");
                outBuffer.append("                        ");
            }
            else
            {
                PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
                // Page 6 is recorded before the script runs. Assigning parent.location navigates
                // the enclosing window rather than only this frame.
                pageEnforcer.setCurrentPage(6);
                outBuffer.append("                            ");
                outBuffer.append("<script>");
                outBuffer.append("                            ");
                outBuffer.append("	parent.location='");
                text = String.valueOf(response.encodeURL("Main.jsp"));
                outBuffer.append(text);
                outBuffer.append("';                            ");
                outBuffer.append("</script>");
                outBuffer.append("                      ");
            }
        }
        else
        {
            // getProgress fills this two-element array. Index 0 is written out as the channel and
            // index 1 as the target.
            int[] chtgt = new int[2];
            
            
            int progress = javaraid.getAdapterCreator().getProgress(chtgt);
            
            // A return value of -1 means there is no progress to report; any other value sets
            // status to true. For example, if getProgress stores 2 and 5, the form carries channel
            // 2 and target 5, and the return value itself is never written.
            if (progress != -1)
            {
                outBuffer.append("                      ");
                outBuffer.append("<form name=form1>");
                outBuffer.append("                      ");
                outBuffer.append("<input type=hidden name=status value=\"true\">");
                outBuffer.append("</input>");
                outBuffer.append("                      ");
                outBuffer.append("<input type=hidden name=channel value=\"");
                text = String.valueOf(chtgt[0]);
                outBuffer.append(text);
                outBuffer.append("\">");
                outBuffer.append("</input>");
                outBuffer.append("                      ");
                outBuffer.append("<input type=hidden name=target value=\"");
                text = String.valueOf(chtgt[1]);
                outBuffer.append(text);
                outBuffer.append("\">");
                outBuffer.append("</input>");
                outBuffer.append("                      ");
                outBuffer.append("</form>");
                outBuffer.append("                    ");
            }
            else
            {
                // With a progress of -1, the form keeps the same field names, so anything reading
                // it finds status false and both channel and target set to 0.
                outBuffer.append("                           ");
                outBuffer.append("<form name=form1>");
                outBuffer.append("                            ");
                outBuffer.append("<input type=hidden name=status value=\"false\">");
                outBuffer.append("</input>");
                outBuffer.append("                            ");
                outBuffer.append("<input type=hidden name=channel value=0>");
                outBuffer.append("</input>");
                outBuffer.append("                            ");
                outBuffer.append("<input type=hidden name=target value=0>");
                outBuffer.append("</input>");
                outBuffer.append("                            ");
                outBuffer.append("</form>");
                outBuffer.append("                ");
            }
        }
        outBuffer.append("</BODY>");
        outBuffer.append("</HTML>");
    }                                           // AMIService
}
