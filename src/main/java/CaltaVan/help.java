/*
 * Builds the help page as one HTML string appended to the caller's buffer. It takes the shared
 * JavaRAID object from the response and uses its OEM ID to pick the product name, page background
 * color and title image from the indexed tables in DisplayStrings and CommonStrings. The rest is
 * fixed text: a short introduction, a topic list whose links jump to anchors further down the same
 * page, a list of SCSI RAID features and an IDE RAID heading. Nothing is read from the request,
 * and the method writes only to the buffer and to its own two fields.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

/**
 * Serves a single page through AMIService. Apart from the OEM-specific name, color and image, the
 * output is the same on every call.
 */
public class help implements AMIServletInterface
{
	/**
	 * Scratch holder for each table lookup before it is appended. It is an instance field rather
	 * than a local, so every call overwrites it and its value between calls carries no meaning.
	 */
	private String strToProcess = null;
	/**
	 * Taken from the response at the start of each call. Every per-OEM lookup below indexes a
	 * string table with this object's getOEM_ID value.
	 */
	private JavaRAID  javaraidObjectError;
	
	
	/**
	 * Appends the complete page, from the html open tag to its close tag, to htmlBuffer. It does
	 * not clear the buffer first and returns nothing, so text already in the buffer stays in front
	 * of the page.
	 */
	public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
													StringBuffer htmlBuffer) 
	{

		// This must run before any lookup, because every later getOEM_ID call goes through this
		// field.
		javaraidObjectError =  response.getJavaRAIDObject();
		
		htmlBuffer.append("<html>");
		    htmlBuffer.append("<head>");
		      htmlBuffer.append("<title>");
		        htmlBuffer.append("Help for ");
				// The empty-string concatenation turns the array element into its string form, so
				// a null entry prints as the text null. An OEM ID outside the array's bounds
				// throws ArrayIndexOutOfBoundsException and stops the page partway, leaving
				// whatever was already appended in the buffer. With an OEM ID of 1 the title reads
				// "Help for " followed by PRODUCT_NAME[1].
				strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
				htmlBuffer.append(strToProcess);
				
		      htmlBuffer.append("</title>");
		    htmlBuffer.append("</head>");
			// The color comes straight after bgcolor= with no quotes, so the attribute value ends
			// at the first space in the table entry.
			htmlBuffer.append("<body bgcolor=");
				strToProcess = new String((""+""+CommonStrings.ALL_PAGES_BG_COLOR[javaraidObjectError.getOEM_ID()]+""));
				htmlBuffer.append(strToProcess);
				
			htmlBuffer.append(">");
		    htmlBuffer.append("<center>");
		      // The image path is also written unquoted after src=, so an entry containing a space
		      // would cut the attribute short.
		      htmlBuffer.append("<img src=");
				strToProcess = new String((""+""+CommonStrings.OEM_TITLE_IMAGE[javaraidObjectError.getOEM_ID()]+""));
				htmlBuffer.append(strToProcess);
				
		      htmlBuffer.append(">");
		    htmlBuffer.append("</center>");
		    // A borderless full-width table holds only the right-aligned " - Help " label under
		    // the centered title image.
		    htmlBuffer.append("<table border=0 width=100%>");

		      htmlBuffer.append("<tr>");
		        htmlBuffer.append("<td align=right>");
		          htmlBuffer.append("<font color=\"#29638c\" size=4>");
		          htmlBuffer.append("<b>");
		              htmlBuffer.append(" - Help ");
		          htmlBuffer.append("</b>");
		          htmlBuffer.append(" ");
		          htmlBuffer.append("</font>");
		        htmlBuffer.append("</td>");
		      htmlBuffer.append("</tr>");
		    htmlBuffer.append("</table>");
		    htmlBuffer.append("<br>");
		    // The introduction opens with the same PRODUCT_NAME entry as the title, so both change
		    // together when the OEM ID changes.
		    htmlBuffer.append("<p>");
				strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
				htmlBuffer.append(strToProcess);
				
		        htmlBuffer.append(" is the utility to efficiently configure,");
				htmlBuffer.append(" maintain and monitor a large array of ");
				htmlBuffer.append("disks through Internet.  Take a look at some ");
				htmlBuffer.append("of it's features that make the job of an ");
			    htmlBuffer.append("administrator quite easy.");
			htmlBuffer.append("</p>");
		    htmlBuffer.append("<br>");
		    htmlBuffer.append("<br>");
			
			htmlBuffer.append("<font color=\"#29638c\" size=4>");
		    htmlBuffer.append("<b>");
			htmlBuffer.append(" Help Topics");
		    htmlBuffer.append("</b>");
			htmlBuffer.append(" ");
		    htmlBuffer.append("</font>");
		    // Each topic link's fragment must match a name attribute further down. #scsiraid
		    // targets the SCSI heading anchor and #ideraid targets the IDE heading anchor, so
		    // renaming only one side breaks the jump.
		    htmlBuffer.append("<LI>");
		    	htmlBuffer.append("<a href=\"#scsiraid\">");
		    		htmlBuffer.append("SCSI RAID");
		    	htmlBuffer.append("</a>");
		    htmlBuffer.append("</LI>");
		    htmlBuffer.append("<LI>");
		    	htmlBuffer.append("<a href=\"#ideraid\">");
		    		htmlBuffer.append("IDE RAID");
		    	htmlBuffer.append("</a>");
		    htmlBuffer.append("</LI>");
			htmlBuffer.append("<hr>");
				htmlBuffer.append("<H2>");
				htmlBuffer.append("<a name=\"scsiraid\">");
					htmlBuffer.append("SCSI RAID Features");
					htmlBuffer.append("</a>");
				htmlBuffer.append("</h2>");
				
					// Each feature is a level-4 heading followed by a paragraph. The paragraphs
					// that name the product repeat the PRODUCT_NAME lookup used in the title.
					htmlBuffer.append("<h4>");
						htmlBuffer.append("Automatic Failed Drive Detection and Rebuild");
					htmlBuffer.append("</h4>");
					
						htmlBuffer.append("<p>");
							htmlBuffer.append("The ");
								strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
								htmlBuffer.append(strToProcess);
								
							htmlBuffer.append(" firmware automatically detects and rebuilds ");
							htmlBuffer.append("failed drives.Rebuilds can be done ");
							htmlBuffer.append("transparently with hot spares.");
					
					htmlBuffer.append("<h4>");
						htmlBuffer.append("Drive Roaming");
					htmlBuffer.append("</h4>");
				
					htmlBuffer.append("<p>");
							htmlBuffer.append("The ");
								strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
								htmlBuffer.append(strToProcess);
								
							htmlBuffer.append(" adapter determines when disk drives have ");
							htmlBuffer.append("been physically moved from one slot to ");
							htmlBuffer.append("another, as in a hot swap. The drives must be ");
							htmlBuffer.append("controlled by the same adapter.");
					
					htmlBuffer.append("<h4>");
						htmlBuffer.append("Hot Swap Manual Replacement");
					htmlBuffer.append("</h4>");
					
				htmlBuffer.append("<p>");
							strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
							htmlBuffer.append(strToProcess);
							
						htmlBuffer.append(" supports the manual replacement of a disk ");
						htmlBuffer.append("module in the RAID subsystem without ");
						htmlBuffer.append("shutting down the system.");
					
					htmlBuffer.append("<h4>");
						htmlBuffer.append("Battery-backed Cache Memory ");
					htmlBuffer.append("</h4>");
					
				htmlBuffer.append("<p>");
					htmlBuffer.append("A battery module provides backup ");
					htmlBuffer.append("power for the cache in case of a power failure. ");
					htmlBuffer.append("The battery supports more than 48-hours of ");
					htmlBuffer.append("retention time ofcache data for a standard 4 ");
					htmlBuffer.append("MB cache memory.");
					
				htmlBuffer.append("<h4>");
						htmlBuffer.append("Check Consistency Features");
					htmlBuffer.append("</h4>");
					
				htmlBuffer.append("<p>");
					htmlBuffer.append("Check Consistency ensures that parity data ");
					htmlBuffer.append("or mirroring is correct for the selected ");
					htmlBuffer.append("logical drives.");
					
				htmlBuffer.append("<h4>");
				    htmlBuffer.append("Alarm Feature");
				htmlBuffer.append("</h4>");
					
				htmlBuffer.append("<p>");
						strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
						htmlBuffer.append(strToProcess);
						
					htmlBuffer.append(" includes an onboard tone generator to sound ");
					htmlBuffer.append("alarms and warnings.  The alarm can be ");
					htmlBuffer.append("enabled and disabled from the Adapter ");
					htmlBuffer.append("operations menu.");
					
				htmlBuffer.append("<h4>");
				    htmlBuffer.append("Degraded to Optimal Logical Drive");
				htmlBuffer.append("</h4>");
				
				htmlBuffer.append("<p>");
					htmlBuffer.append("A degraded RAID 5, RAID 3 or RAID 1");
					htmlBuffer.append(" logical drive can be directly converted ");
					htmlBuffer.append("to an optimal RAID 0 logical drive.");
					
				htmlBuffer.append("<p>");
				    htmlBuffer.append("RAID 5 Logical Drive to RAID 3 Logical Drive ");
				    htmlBuffer.append("and vice versa");
				htmlBuffer.append("<p>");
					htmlBuffer.append("A RAID 5 logical drive can be changed to ");
					htmlBuffer.append("RAID 3, and a RAID 3 logical drive can be ");
					htmlBuffer.append("changed to RAID 5.");
					
				htmlBuffer.append("<h4>");
				    htmlBuffer.append("Removal of Physical Drives from Logical Drive");

				htmlBuffer.append("</h4>");
					
				htmlBuffer.append("<p>");
					htmlBuffer.append("Change the configuration of a logical ");
					htmlBuffer.append("drive by removing an online physical drive ");
					htmlBuffer.append("from the configured array of an optimal logical ");
					htmlBuffer.append("drive.Change an optimal RAID 5, RAID 3 or ");
					htmlBuffer.append("RAID 1 logical drive to optimal RAID 0 or ");
					htmlBuffer.append("change an optimal RAID 5 or RAID 3 logical ");
					htmlBuffer.append("drive to optimal RAID 1 if the logical drive ");
					htmlBuffer.append("has just three physical drives.");
				htmlBuffer.append("<h4>");
				    htmlBuffer.append("Additions of Physical Drive(s) into Configured Logical Drive");

				htmlBuffer.append("</h4>");
									
				htmlBuffer.append("<p>");
					htmlBuffer.append("Change the configuration of an optimal ");
					htmlBuffer.append("logical drive by adding one or more ready ");
					htmlBuffer.append("physical drives to it. An optimal RAID 0 ");
					htmlBuffer.append("logical drive can be converted to optimal RAID ");
					htmlBuffer.append("0, RAID 1, RAID 3, RAID 5 by adding one ");
					htmlBuffer.append("or more drives.");
					htmlBuffer.append("  An optimal RAID 1 logical drive can be converted to ");
					htmlBuffer.append("optimal RAID 0, RAID 3 or");
					htmlBuffer.append("RAID 5. Convert between RAID 3 and RAID 5 by ");
					htmlBuffer.append("adding more physical drives to the configuration.");
				htmlBuffer.append("<br>");
				
			// A horizontal rule separates the SCSI feature list from the IDE section, just as the
			// rule above separates the topic list from the SCSI section.
			htmlBuffer.append("<hr>");
					htmlBuffer.append("<h2>");
						// This anchor has both a name, so it is the target of the #ideraid topic
						// link, and an href. The IDE heading therefore also links to
						// help/ide_help.htm, resolved relative to this page's address.
						htmlBuffer.append("<a href=\"help/ide_help.htm\" name=\"ideraid\">");
						htmlBuffer.append("IDE RAID Features ");
						htmlBuffer.append("</a>");
					htmlBuffer.append("</h2>");

				htmlBuffer.append("<br>");
				
		// The body and html close only here, after the IDE heading, so all earlier content sits
		// inside a single body.
		htmlBuffer.append("</body>");
		htmlBuffer.append("</html>");
	}
}
