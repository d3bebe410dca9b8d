/*
 * Builds the same header data as Title (server name, access mode and adapter type beside the OEM
 * images and tagline) but puts the images and tagline on the left and the data table on the right.
 * It uses white text on a table with a fixed blue background instead of the OEM background color
 * table. The JavaRAID object from the response supplies every value, and the adapter is only read
 * after createRootObject on the non-IDE branch.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import DalneFen.Adapter;

import pages.ServerSelect;

import unnamed.JavaRAID;

public class Titleintel implements AMIServletInterface
{
        private String fragment = null;
       /**
        * Set from the response at the start of each call and used for every lookup below.
        */
       private JavaRAID javaraid ;
	/** This is the main method invoked by the HTTP Server  
	  * Flow starts from here. */
    public void AMIService(RALMEFENRequest request, 
                           RALMEFENResponse response, 
                           StringBuffer outBuffer)
	{	
		javaraid = response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Configuration Wizard ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("</HEAD>");
		// The body has no color of its own; the color comes from the outer table's fixed BGCOLOR.
		outBuffer.append("<body >");
		{
	    	outBuffer.append("<CENTER>");
	    	outBuffer.append("<table border=1 cellspacing=0 cellpadding=0 width=100%  BGCOLOR=\"#3366ff\">");
		outBuffer.append("<tr>");
		outBuffer.append("<td>");
		
			outBuffer.append("<table border=0 cellpadding=0 cellspacing=0>");
		outBuffer.append("<TR>");
		outBuffer.append("\t\t\t\t\t\t\t\t\t\t");
		outBuffer.append("<TD >");
		outBuffer.append("<IMG src=");
		// The OEM id must be a valid index into both image tables; the logo comes before the title
		// here.
		fragment = String.valueOf(CommonStrings.OEM_LOGO_IMAGE[ JavaRAID.getOEM_ID()]); 
		outBuffer.append(fragment);
		outBuffer.append(">");
		outBuffer.append("</TD>");
		outBuffer.append(" \t\t\t\t\t\t \t");
		outBuffer.append("<TD>");
		outBuffer.append("<IMG src=");
		fragment = String.valueOf(CommonStrings.OEM_TITLE_IMAGE[ JavaRAID.getOEM_ID()]); 
		outBuffer.append(fragment);
		outBuffer.append(">");
		outBuffer.append("</TD>");
		outBuffer.append(" \t\t\t\t");
		outBuffer.append("</tr>");
		outBuffer.append("<tr>");
		outBuffer.append(" ");	
		outBuffer.append("<td colspan=2 align=right>");
		outBuffer.append("<font color=white size=4>");
		outBuffer.append("<b>");
		outBuffer.append("<I>");
		outBuffer.append("Configuration Utility for MegaRAID Controllers");
				
		outBuffer.append("</I>");
		outBuffer.append("</B>");
		outBuffer.append("</FONT>");
		outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append(" ");
		outBuffer.append("</table>");
		outBuffer.append("</td>");
		outBuffer.append("<td>");
			outBuffer.append("<table border=1 cellspacing=0 cellpadding=0>");	
				outBuffer.append("<tr>");
				outBuffer.append("<td align=center>");
				outBuffer.append("<font color=");
				outBuffer.append("white size=2>");
					
				outBuffer.append("<b>");
				outBuffer.append("Server");
				outBuffer.append("</b>");
				outBuffer.append("</font>");
				outBuffer.append("</td>");

				ServerSelect sc = javaraid.getServerSelect();

				// With no server selection, the server value cell and the Mode label row are
				// skipped, so the access text follows the Server label cell in the same row.
				if ( sc != null )
				{		
					outBuffer.append("<td align=left>");
					outBuffer.append("<font color=\"white\" size=2>");
					fragment = String.valueOf(sc.getCurrentServerName());
					outBuffer.append(fragment);
					outBuffer.append("</font>");
					outBuffer.append("</td>");
					outBuffer.append("</tr>");
					outBuffer.append("<tr>");
					outBuffer.append("<td align=center>");
					outBuffer.append("<font color=");
					outBuffer.append("white size=2>");
					outBuffer.append("<b>");
					outBuffer.append("Mode");
					outBuffer.append("</b>");
					outBuffer.append("</font>");
					outBuffer.append("</td>");
					outBuffer.append("<td align=left>");
					outBuffer.append("<font color=\"white\" size=2>");
				}
			if ( javaraid.getDalneFen().isAllAccess() )
				outBuffer.append("Full Access");
			else
				outBuffer.append("View only");	
			
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");	
			outBuffer.append("<tr>");
			outBuffer.append("<td align=center>");
			outBuffer.append("<font color=");
			outBuffer.append("white size=2>");
			
			outBuffer.append("<b>");
			outBuffer.append("Adapter Type");
			outBuffer.append("</b>");
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("<td align=left>"); 
			outBuffer.append("<font color=\"white\" size=2>");
			// The IDE check comes first; only otherwise is createRootObject called before the
			// adapter is read through the HTML adapter.
			if ( javaraid.isIDERaidAdapter() )
				outBuffer.append("IDE RAID Controller");
			else
			{
				javaraid.createRootObject();
				Adapter adp = javaraid.getHTMLAdapter().getAdapter();
				// SoftRAID is checked before IDE over SCSI, and SCSI is the label when neither
				// matches.
				if ( adp.isSoftRAIDAdapter() )
				{
					outBuffer.append("\tSoftRAID Controller\t");
				}
				else if ( adp.isIDEControllerOverSCSI() )	
				{	
					outBuffer.append("\t\tIDE RAID Controller      ");

				}
				else 
				{	
					outBuffer.append("        ");
					outBuffer.append("SCSI RAID Controller");
				}

			}					
			outBuffer.append("</font>");
			outBuffer.append("</td>");
			outBuffer.append("</tr>");
			outBuffer.append("</table>");
			outBuffer.append("</td>");
		outBuffer.append("</tr>");
		outBuffer.append("</table>");
		
		outBuffer.append("</center>");
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
}
}
