/*
 * Builds an HTML page that lists devices with an ongoing operation and draws a percentage and a
 * 20-block bar for each, appending all markup to the caller's outBuffer. An embedded script runs
 * every 2000 ms and loads GetProgress.jsp into the sibling frame GetProg_Frame. It reads that
 * frame's form1: if refresh is "true" it reloads this page, and if "false" it redraws each row's
 * digit and block images from the frame's prog1..progN fields. The table is only drawn when the
 * page enforcer allows page 10 and its objects are ready. Otherwise the enforcer is set back to
 * page 1 and the top window is sent to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class ShowProgress implements AMIServletInterface
{
     /**
      * Scratch value that holds each computed piece before it is appended; as an instance field it
      * is overwritten on every use and on every call.
      */
     private String fragment = null;
     /**
      * Set from the response at the start of each call; every enforcer, adapter and OEM lookup
      * below goes through it.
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
		outBuffer.append(" Physical Drive Progress ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		// Polls the progress frame every 2 seconds and updates the digit and bar images
		outBuffer.append("<Script language=\"javascript\">");
		outBuffer.append("setInterval( \"getProgress()\" , 2000 );");
		outBuffer.append("function getProgress()");
		outBuffer.append("{");
		// The frame is sent to a new URL first, but the reads below see whatever document the
		// frame holds at that moment, which can still be the earlier load.
		outBuffer.append("  parent.GetProg_Frame.location.href = '");
		fragment = String.valueOf(response.encodeURL("GetProgress.jsp")); 

		outBuffer.append(fragment);
		outBuffer.append("';");
		// Stops this tick when the frame has no form1 yet, for example before its first load
		// completes.
		outBuffer.append("  if (!parent.GetProg_Frame.document.form1) return;");
		outBuffer.append("  var refresh = parent.GetProg_Frame.document.form1.refresh.value;");
		outBuffer.append("  if ( refresh == \"true\" )");
		outBuffer.append("    document.location = '");
		fragment = String.valueOf(response.encodeURL("ShowProgress.jsp")); 

		outBuffer.append(fragment);
		outBuffer.append("';");
		outBuffer.append("  else if ( refresh == \"false\")");
		outBuffer.append("{");
		outBuffer.append("   if (!document.form1) return;");
		// Reads the hidden field written on the server as the data row count, so i runs over the
		// same row numbers used in the image names.
		outBuffer.append("   var num = document.form1.number.value;");
		outBuffer.append("   for ( var i = 1 ; i ");
		outBuffer.append("<= num ; i ++){");
		outBuffer.append("      var curProgNum = \"prog\" + i;");
		outBuffer.append("      var curProgValue = eval(\"parent.GetProg_Frame.document.form1.\" + curProgNum + \".value\");");
		// Rounds to the nearest block, e.g. 47 / 5 = 9.4 gives 9 and 48 / 5 = 9.6 gives 10; the
		// server side instead floors the value.
		outBuffer.append("      var numBlocks = Math.round(curProgValue / 5);");
		outBuffer.append("      var imgFile;");
		outBuffer.append("      var imgName;");
		outBuffer.append("      if ( curProgValue ");
		outBuffer.append("< 10 ){");
		outBuffer.append("        imgFile = \"images/image\" + curProgValue + \".gif\";");
		outBuffer.append("        imgName = \"digit1\" + i;");
		outBuffer.append("        document.images[imgName].src = imgFile;");
		outBuffer.append("      }");
		outBuffer.append("      else if ( curProgValue ");
		outBuffer.append("< 100 ){");
		// Two-digit values are split into tens and units, e.g. 47 gives digit2 = 4 and digit1 = 7,
		// loading image4.gif and image7.gif; values of 100 or more take neither branch.
		outBuffer.append("        var digit2 = Math.floor( curProgValue / 10 );");
		outBuffer.append("        var digit1 = curProgValue - ( Math.floor(curProgValue / 10) * 10 );");
		outBuffer.append("        imgFile = \"images/image\" + digit1 + \".gif\";");
		outBuffer.append("        imgName = \"digit1\" + i;");
		outBuffer.append("        document.images[imgName].src = imgFile;");
		outBuffer.append("        imgFile= \"images/image\" + digit2 + \".gif\";");
		outBuffer.append("        imgName = \"digit2\" + i;");
		outBuffer.append("        document.images[imgName].src = imgFile;");
		outBuffer.append("      }");
		outBuffer.append("      for( var j = 1 ; j ");
		outBuffer.append("<= numBlocks ; j ++ ){");
		// Block names join the row and block numbers with no separator, the same way the server
		// builds them from row and i+1 or j+1.
		outBuffer.append("        var imageName = \"prog\" + i + j ;");
		outBuffer.append("        document.images[imageName].src = \"images/prog.gif\";");
		outBuffer.append("      }");
		outBuffer.append("    }");
		outBuffer.append("  }");
		outBuffer.append("}");
		outBuffer.append("</script>");
		outBuffer.append("</HEAD>");		
		javaraid.getPageEnforcer();
		// The enforcer is asked about page 10 here; on success this number is recorded as current,
		// and the else branch resets it to 1.
		int currentPage = 10;
		// Both checks must pass; if either fails, no table is written and only the redirect script
		// is sent.
		if(javaraid.getPageEnforcer().CanDisplayPageNow(currentPage)  && 
		    javaraid.getPageEnforcer().areObjectsReadyForPage(currentPage) )	
		{
			javaraid.getPageEnforcer().setCurrentPage(currentPage);
			outBuffer.append("<body bgcolor=");
			// The OEM id indexes the shared background color table, so it must be a valid index
			// into it.
			fragment = String.valueOf(CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			outBuffer.append(fragment);

	    	outBuffer.append(">");
	    	outBuffer.append("<center>");
    		outBuffer.append("<font size=4 color=\"#28628E\">");
    		outBuffer.append("<b>");
    		outBuffer.append(" The following Devices have some ongoing progress ");
    		outBuffer.append("</b>");
    		outBuffer.append("</font><BR><BR>");
	    		// Entry 0 is a heading row; each later entry is an ArrayList of String cells whose
	    		// last cell is the percentage.
	    		ArrayList rowList = javaraid.getHTMLAdapter().getArrayListFromHash();
	    		int num = rowList.size();
	    		// Only a list with at least one data row gets the form and the table header; with
	    		// 0 or 1 entries the message is shown, the row loop does nothing, and the closing
	    		// TABLE tag is still written.
	    		if ( num > 1 ) // 1st row is heading
	    		{
				outBuffer.append("<form name=\"form1\">");
	    			outBuffer.append("<input type=\"hidden\" name=\"number\" value=\"");
	    			// Data row count, e.g. 4 entries (heading plus 3 rows) gives 3, matching rows
	    			// 1 to 3 below.
	    			fragment = String.valueOf(num - 1); 

	    			outBuffer.append(fragment);
	    			outBuffer.append("\" >");
	    			outBuffer.append("</form>");
	    			outBuffer.append("<TABLE BORDER=1 cellspacing=0 cellpadding=0 >"); 
			// Header
				outBuffer.append("<TR bgcolor =\"#28628E\">");
				outBuffer.append("<TH>");
				outBuffer.append("<font color=white>");	
						outBuffer.append(" Type");
				outBuffer.append("</font>");
				outBuffer.append(" ");
				outBuffer.append("</TH>");
				outBuffer.append("<TH>");	
				outBuffer.append(" ");
				outBuffer.append("<font color=white>");		
						outBuffer.append("Device ID ");
				outBuffer.append("</font>");
				outBuffer.append("</TH>");
				outBuffer.append("<TH>");
				outBuffer.append("<font color=white>");		
						outBuffer.append(" State");
				outBuffer.append("</font>");
				outBuffer.append("</TH>");
				outBuffer.append("<TH>");
				outBuffer.append("<font color=white>");	
						outBuffer.append("Percentage");
				outBuffer.append("</font>");
				outBuffer.append("</TH>");
				outBuffer.append("<TH>");
				outBuffer.append("<font color=white>");		
					outBuffer.append("Progress");
				outBuffer.append("</font>");
				outBuffer.append("</TH>");
				outBuffer.append("</TR>");
			}
			else
			{
				outBuffer.append("<font color =red>");
				outBuffer.append(" No ongoing operation for progress ");
				outBuffer.append("</font>");
			}
			// Starts at 1 to skip the heading; row is also the suffix of every image name in this
			// row, which the script rebuilds from its i.
			for ( int row = 1; row < num ; ++row )
			{
				outBuffer.append("<TR>");
				ArrayList colList = ( ArrayList )rowList.get( row);
				int sz = colList.size();
				// last column holds the progress percentage
				String progPercent = (String)colList.get( sz - 1);
				for ( int col = 0 ; col < sz ; ++col )
				{
					// Every cell but the last is written as bold centered text; the last is
					// replaced by empty digit image slots.
					if( col != sz - 1 )
					{
						outBuffer.append("<TD align = ");
						outBuffer.append("center");
						outBuffer.append(">");
							outBuffer.append("<font size=3");
						outBuffer.append(" >");
							outBuffer.append("<b>");
						fragment = String.valueOf(((String)colList.get( col)));
						outBuffer.append(fragment);
						outBuffer.append(" ");			
						outBuffer.append("</b>");
						outBuffer.append("</font>");
						outBuffer.append("</TD>");
					}
					else 
					{
						outBuffer.append("<!-- later we can show percent also here -->");
						outBuffer.append("<TD align = ");
						outBuffer.append("center");
						outBuffer.append(">");
						// The three slots are named digit3, digit2 and digit1 followed by the row
						// number and start blank; the script only ever updates digit1 and digit2.
						outBuffer.append("<img name=\"digit3");
						fragment = String.valueOf(row); 

						outBuffer.append(fragment);
						outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");
						outBuffer.append("<img name=\"digit2");
						fragment = String.valueOf(row);
						outBuffer.append(fragment);
						outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");
						outBuffer.append("<img name=\"digit1");
						fragment = String.valueOf(row);
						outBuffer.append(fragment);
						outBuffer.append("\" src=\"images/space.gif\" width=10 height=10>");
						outBuffer.append(" % ");
						outBuffer.append("</td>");
					}	
				}
				// One extra cell after the data columns holds a nested one-row table of exactly 20
				// block images.
				outBuffer.append("<TD>");
				outBuffer.append("<table width=\"100%\" border=\"1\" cellspacing=\"0\" cellpadding=\"0\" align=center>");
				outBuffer.append("  ");
				outBuffer.append("<tr bgcolor=white>");
				outBuffer.append(" ");
				int percent;
				try
				{
					// A null or non-numeric value falls back to 0, so the bar is drawn fully
					// empty.
					percent = Integer.parseInt( progPercent );
				}
				catch(Exception e)
				{
					percent = 0;
				}
				// 20 blocks, each one standing for 5 percent
				int numOfBlocks = percent / 5;
				// Filled blocks are numbered 1 to numOfBlocks and use prog.gif.
				for(int i = 0 ; i < numOfBlocks ; ++i ){
				outBuffer.append("     ");
				outBuffer.append("<td>");
				outBuffer.append("<img name=\"prog");
				fragment = String.valueOf(row); 

				outBuffer.append(fragment);
				fragment = String.valueOf(new StringBuffer( "").append(i+1));
				outBuffer.append(fragment);
				outBuffer.append("\" src=\"images/prog.gif\">");
				outBuffer.append("</td>");
				outBuffer.append(" ");}
				// The remaining blocks continue the numbering up to 20 with progw.gif, so the
				// script can find every block by name and turn it to prog.gif.
				for(int j = numOfBlocks ; j < 20 ; ++j ){
				outBuffer.append("      ");
				outBuffer.append("<td>");
				outBuffer.append("<img name=\"prog");
				fragment = String.valueOf(row);
				outBuffer.append(fragment);
				fragment = String.valueOf(new StringBuffer( "").append(j+1));
				outBuffer.append(fragment);
				outBuffer.append("\" src=\"images/progw.gif\">");
				outBuffer.append("</td>");
				outBuffer.append(" ");}
				outBuffer.append("  ");
				outBuffer.append("</tr>");
				outBuffer.append("</table>");
				outBuffer.append("</TD>");

					outBuffer.append("</TR>");
				}
			outBuffer.append("</TABLE>");
			outBuffer.append("</center>");	
		outBuffer.append("</body>");
		outBuffer.append("</html>");
	}
		else
		{
			// The enforcer is reset to page 1 before the redirect, and the page sends only a
			// script that moves the whole window to index.jsp?error=yes.
			PageSequenceEnforcer pageEnforcer1 = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			pageEnforcer1.setCurrentPage(1);
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			fragment = response.encodeURL("index.jsp?error=yes");
			outBuffer.append("top.location.href = \"");
			outBuffer.append(fragment);
			outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>");
		}	
	}
}
