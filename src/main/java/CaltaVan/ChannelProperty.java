/*
 * Renders an HTML table that lists each of the adapter's channels with its activation state,
 * termination and number of physical drives found. AMIService first takes the JavaRAID object from
 * the response and asks its page enforcer whether page 7 may be shown now and whether its objects
 * are ready. If either check fails, it sets the enforcer to page 1, writes only a script that
 * sends the top window to an encoded index.jsp error URL, and returns. Otherwise it records page 7
 * as current and writes one row per channel, probing drive IDs and decoding the channel state byte
 * along the way.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;
import DalneFen.ObjectNotPresentException;
import DalneFen.PhysicalDrive;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class ChannelProperty extends Object implements AMIServletInterface {
	
    /**
     * Reassigned on each call; the page enforcer and adapter are both reached through it.
     */
    private JavaRAID javaraid;
    private String fragment = null;

    public void AMIService(RALMEFENRequest request, RALMEFENResponse response, StringBuffer outBuffer) {

    	javaraid = response.getJavaRAIDObject();
    	
    	outBuffer.append("<html>");
    	outBuffer.append("<head>");
    	outBuffer.append("<TITLE>");
    	outBuffer.append(" Channel Property ");
    	outBuffer.append("</TITLE>");
    	outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
    	outBuffer.append("<STYLE TYPE='text/css'>");
    	outBuffer.append("A:hover {color:#FF0000;}");
    	outBuffer.append("</STYLE>");
    	outBuffer.append("</HEAD>");

        // Security Code
        PageSequenceEnforcer pageEnforcer1 = javaraid.getPageEnforcer();
        // The page number handed to both enforcer checks and stored as current on success.
        int currentPage = 7;
        // The check runs before any body markup is written, so a rejected request gets a head
        // section and a redirect script only.
        if(!pageEnforcer1.CanDisplayPageNow(currentPage) || !pageEnforcer1.areObjectsReadyForPage(currentPage))
        {
            pageEnforcer1 = javaraid.getPageEnforcer();
            // Sets the current page back to 1 before the redirect, so the enforcer's state matches
            // the index page the browser is sent to.
            pageEnforcer1.setCurrentPage(1);
            // Redirection
            outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
            fragment = response.encodeURL("index.jsp?error=yes");
            outBuffer.append("top.location.href = \"");
            outBuffer.append(fragment);
            outBuffer.append("\";");
            outBuffer.append("</SCRIPT>");
            // The early return means no body or table tags are written for a rejected request.
            outBuffer.append("</HTML>");
            return;
        }
        // Set only after both checks pass, so the current page changes to 7 only when the page is
        // actually rendered.
        pageEnforcer1.setCurrentPage(currentPage);
        
        // Retrieve the channel count and store in a variable "chanCount"
        Adapter adp = javaraid.getHTMLAdapter().getAdapter();
        // Channels are numbered 0 to chanCount-1; with a count of 0 the table has only its header
        // rows.
        short chanCount = adp.getChannelCount();
        // Each channel is probed at drive IDs 0 to 15.
        short maxScsiID = 16;
    	
    	outBuffer.append("<body bgcolor=");
    	outBuffer.append(fragment=String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]));
    	outBuffer.append(">");
        outBuffer.append("<center>");
        outBuffer.append(" ");
        outBuffer.append("<br>");
        outBuffer.append(" ");
        outBuffer.append("<br>");
        outBuffer.append(" ");
        outBuffer.append("<table border=\"1\" cellpadding=\"0\" cellspacing=\"1\" width=\"80%\">");
        outBuffer.append(" ");
        outBuffer.append("<tr>");
        outBuffer.append("    ");
        outBuffer.append("<td align=center colspan=\"4\" bgcolor=\"#28628E\">");        
        outBuffer.append("        ");
        outBuffer.append("<font color=\"#ffffff\" size=4>");
        outBuffer.append("<b>");
        outBuffer.append("<I>");
        outBuffer.append("Channel Properties");
        outBuffer.append("</i>");
        outBuffer.append("</b>");
        outBuffer.append("</font>");
        outBuffer.append("\t");
        outBuffer.append("</td>");
        outBuffer.append(" ");
        outBuffer.append("</tr>");
        outBuffer.append(" ");
        outBuffer.append("<tr>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center size=4>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\" size=3>");
        outBuffer.append("<b>");
        outBuffer.append("Channel ID");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center size=4>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Channel State");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center size=4>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Channel Termination");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t\t");
        outBuffer.append("<td align=center size=4>");
        outBuffer.append("\t\t\t");
        outBuffer.append("<font color=\"#28628E\">");
        outBuffer.append("<b>");
        outBuffer.append("Number of Drives");
        outBuffer.append("</b>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</font>");
        outBuffer.append("\t\t\t");
        outBuffer.append("</td>");
        outBuffer.append("\t");
        outBuffer.append("</tr>");
        outBuffer.append("    ");

        for(short i=0 ;i < chanCount ;i++)
        {
            int driveCount = 0;
            // A drive is counted only when getPhysicalDrive returns a non-null object. An
            // ObjectNotPresentException skips that ID silently, so a channel with drives at IDs 0
            // and 5 shows 2.
            for(short j=0 ;j < maxScsiID ; j++)
            {
                try
                {
                    PhysicalDrive pd = adp.getPhysicalDrive(i, j);
                    if(pd != null)
                    {
                        driveCount++;
                    }
                }
                catch(ObjectNotPresentException e1)
                {
                }
            }
            outBuffer.append("\t ");
            outBuffer.append("<tr height=40>");
            outBuffer.append("\t \t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t");
            outBuffer.append(fragment=String.valueOf(i));
            outBuffer.append("</b>");
            outBuffer.append("\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t");

            String chanTermination = null;
            String chanActivation = null;

            // Starts at 0 so that a failed state read falls through as deactivated with no
            // termination match.
            byte chanState = 0;
            try
            {
                // Any exception here is swallowed and chanState keeps its previous value of 0.
                chanState = adp.getChannelState(i);
            }
            catch(Exception ex)
            {
            }
            // High nibble holds the activation state, low nibble the termination
            if(((chanState & 0xf0) == 0x10))
                chanActivation = "CHANNEL ACTIVATED";
            else
                chanActivation = "CHANNEL DEACTIVATED";
            // Only low-nibble values 1, 2 and 3 name a termination. For example, 0x12 gives
            // activated with narrow termination, while 0x03 gives deactivated with wide
            // termination.
            if (((chanState & 0x0f) == 0x01))
                chanTermination = "NO TERMINATION";
            else if(((chanState & 0x0f) == 0x02))
                chanTermination = "NARROW TERMINATION";
            else if(((chanState & 0x0f) == 0x03))
                chanTermination = "WIDE TERMINATION";

            outBuffer.append("\t\t");
            outBuffer.append(fragment=String.valueOf(chanActivation));
            outBuffer.append("</b>");
            outBuffer.append("\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t");
            // When no termination value matched, chanTermination is still null and String.valueOf
            // prints the text "null" in the cell.
            outBuffer.append(fragment=String.valueOf(chanTermination));
            outBuffer.append("</b>");
            outBuffer.append("\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t\t");
            outBuffer.append("<td align=center>");
            outBuffer.append("\t\t");
            outBuffer.append("<font color=\"#0000FF\" size=2>");
            outBuffer.append("<b>");
            outBuffer.append("\t\t");
            // The count from the probe loop for this channel, from 0 up to 16.
            outBuffer.append(fragment=String.valueOf(driveCount));
            outBuffer.append("</b>");
            outBuffer.append("\t\t");
            outBuffer.append("</font>");
            outBuffer.append("\t\t");
            outBuffer.append("</td>");
            outBuffer.append("\t");
            outBuffer.append("</tr>");
            outBuffer.append("\t");

        } // for(channel count)
        
        outBuffer.append(" ");
        outBuffer.append("</table>");
        outBuffer.append(" ");
        outBuffer.append("</center>");
        outBuffer.append("</body>");
        outBuffer.append("</html>"); 
    }
}
