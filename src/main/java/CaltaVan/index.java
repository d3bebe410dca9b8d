/*
 * Builds the start page as HTML appended to the caller's buffer. It takes the shared JavaRAID
 * object from the response, sets its page enforcer to page 1, and picks logos, colors and OS
 * labels from the CommonStrings and DisplayStrings tables by the object's OEM ID. The head holds
 * script that keeps the page out of frames and opens help.jsp and about.jsp in pop-up windows. The
 * body shows an error notice when the request or the object's flag asks for one, then calls
 * init(). If init() succeeds, each server from getServerSelect() is listed as a link to
 * OpenServer.jsp that carries its index. Page layout branches only for OEM IDs 0 and 1.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;

import unnamed.JavaRAID;

/**
 * Handles one request per AMIService call and keeps no state of its own across calls other than
 * the two scratch fields.
 */
public class index implements AMIServletInterface {

    /**
     * Scratch holder for each string before it is appended. It is overwritten many times per call,
     * so its value between calls carries no meaning.
     */
    private String strToProcess = null;
    /**
     * Set at the start of each call from the response. Init, the server list, the error flag and
     * the page enforcer all go through this object.
     */
    private JavaRAID javaraidObjectError;

    /**
     * Writes the whole document into htmlBuffer without clearing it first. Anything the caller
     * already put in the buffer stays in front of the html tag.
     */
    public void AMIService(RALMEFENRequest request, RALMEFENResponse response,
            StringBuffer htmlBuffer) 
    {

        // Must come first, because the title, colors, images and server list below all depend on
        // this object.
        javaraidObjectError =  response.getJavaRAIDObject();
        
            htmlBuffer.append("<html>");
                htmlBuffer.append("<head>");
                  htmlBuffer.append("<title>");
                  htmlBuffer.append(" ");
                  strToProcess = new String((""+""+DisplayStrings.PRODUCT_NAME[javaraidObjectError.getOEM_ID()]+""));
                  htmlBuffer.append(strToProcess);
                  
                // The server version is appended directly after the product name with no separator
                // between them.
                strToProcess = new String((""+""+DisplayStrings.SERVER_VERSION[javaraidObjectError.getOEM_ID()]+""));
                htmlBuffer.append(strToProcess);
                  htmlBuffer.append("</title>");
                  // An Expires value of 0 marks the page as already expired, so browsers fetch it
                  // again rather than reuse a cached copy. This matters because the server list
                  // and link values are built fresh on each render.
                  htmlBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
                  htmlBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
                    // If the page is loaded inside a frame, this script replaces the top-level
                    // window's address with the page's own, so the page always fills the whole
                    // window.
                    htmlBuffer.append("if (window != top) ");
                    htmlBuffer.append("top.location.href = location.href;");
                    htmlBuffer.append("function openAbout()");
                    htmlBuffer.append("{");
                        htmlBuffer.append("window.open('");
                        // The about.jsp address is built once, at render time, and written into
                        // the script as a literal. It carries a value from getNextRandom and is
                        // passed through response.encodeURL, so each render consumes one value
                        // from the object.
                        strToProcess = new String((""+""+ 
											response.encodeURL("about.jsp?" + "random=" + javaraidObjectError.getNextRandom())+""));
						htmlBuffer.append(strToProcess);
                            // The window name "about" makes repeated clicks reuse the same pop-up
                            // rather than open new ones. This pop-up is a fixed 300 by 125 window
                            // without scrollbars.
                            htmlBuffer.append("',\"about\",\"location=no,menubar=no,scrollbars=no,status=no,titlebar=no,height=125,width=300\"");
                       htmlBuffer.append(");");
                    htmlBuffer.append("}");
                    htmlBuffer.append("function openHelp()");
                    htmlBuffer.append("{");
                        htmlBuffer.append("window.open('");
								// Built the same way as the about link, consuming a second
								// getNextRandom value during the same render.
								strToProcess = new String((""+""+ 
								response.encodeURL("help.jsp?" + "random=" + javaraidObjectError.getNextRandom())+""));
								htmlBuffer.append(strToProcess);
								
							// The help pop-up, named "help", allows scrolling and resizing because
							// the help page is long.
							htmlBuffer.append("',\"help\",\"location=no,menubar=no,scrollbars=yes,status=no,titlebar=no,toolbar=yes,height=300,width=500,resizable=1,resizable=1\"");
								htmlBuffer.append(");");
                    htmlBuffer.append("}");
					
                    
                  htmlBuffer.append("</SCRIPT>");
                htmlBuffer.append("</head>");
				
                // Link colors are fixed, while the background color comes from the OEM table. The
                // color value is unquoted, so it ends at its first space.
                htmlBuffer.append("<BODY aLink=#800000 bgcolor=");
					strToProcess = new String(("" + ""+CommonStrings.ALL_PAGES_BG_COLOR[javaraidObjectError.getOEM_ID()]+""));
                    htmlBuffer.append(strToProcess);
                    
                	htmlBuffer.append(" link=#800000 vlink=#800000>");


					htmlBuffer.append("<BR>");
                    htmlBuffer.append("          ");
					javaraidObjectError.getPageEnforcer();
                    // Marks this as page 1 with the page enforcer held by the shared object,
                    // before any content that depends on it is written.
                    int currentPage = 1; 
                    javaraidObjectError.getPageEnforcer().setCurrentPage(currentPage);
					htmlBuffer.append("<TABLE width=80% border=0 cellPadding=0 cellSpacing=0 align=center>");
                    
                	htmlBuffer.append("                ");
                htmlBuffer.append("<TR>");
				htmlBuffer.append("\t\t\t\t");
				// The header row's cells depend on the OEM ID. ID 0 puts the title image before
				// the logo and ID 1 puts the logo first. Any other ID falls to the default case
				// and leaves the row with no cells.
				switch(javaraidObjectError.getOEM_ID())
				{
					case 0:
						htmlBuffer.append("\t\t\t\t\t\t\t");
						htmlBuffer.append("<TD>");
							htmlBuffer.append("<IMG src=");
								strToProcess= new String((""+""+ CommonStrings.OEM_TITLE_IMAGE[javaraidObjectError.getOEM_ID()]+""));
								htmlBuffer.append(strToProcess);
								
							htmlBuffer.append(">");
						htmlBuffer.append("</TD>");
						htmlBuffer.append("\t\t\t\t\t\t\t");
						htmlBuffer.append("<TD>");
							htmlBuffer.append("<IMG src=");
								strToProcess= new String((""+""+ CommonStrings.OEM_LOGO_IMAGE[javaraidObjectError.getOEM_ID()]+""));
								htmlBuffer.append(strToProcess);
								
							htmlBuffer.append(">");
						htmlBuffer.append("</TD>");
								htmlBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t");
						break;
						
					case 1:
						
						htmlBuffer.append("\t\t\t\t\t\t\t");
						htmlBuffer.append("<TD>");
							htmlBuffer.append("<IMG src=");
								strToProcess= new String((""+""+ CommonStrings.OEM_LOGO_IMAGE[javaraidObjectError.getOEM_ID()]+""));
								htmlBuffer.append(strToProcess);
								
							htmlBuffer.append(">");
						htmlBuffer.append("</TD>");
						htmlBuffer.append(" \t\t\t\t\t\t \t");
						htmlBuffer.append("<TD>");
							htmlBuffer.append("<IMG src=");
								strToProcess= new String((""+""+ CommonStrings.OEM_TITLE_IMAGE[javaraidObjectError.getOEM_ID()]+""));
								htmlBuffer.append(strToProcess);
								
							htmlBuffer.append(">");
						htmlBuffer.append("</TD>");
								htmlBuffer.append("\t\t\t\t\t\t\t\t\t\t\t\t\t");
						break;	
					default:
						break;
					
				}
				htmlBuffer.append("                ");
                htmlBuffer.append("</TR>");
                
				htmlBuffer.append("                ");
                htmlBuffer.append("<TR>");
	            // Spans both cells of the header row so the right-aligned caption lines up with
	            // the images above it.
	            htmlBuffer.append("<TD colspan=2 align=right>");
                	htmlBuffer.append("                ");
                	htmlBuffer.append("<font color=#28628E size=4>");
                    	htmlBuffer.append("<b>");
                        	htmlBuffer.append("<I>");
                            	htmlBuffer.append("Configuration Utility for MegaRAID Controllers");
                            htmlBuffer.append("</I>");
                        htmlBuffer.append("</B>");
                    htmlBuffer.append("                ");
                    htmlBuffer.append("</font>");
                htmlBuffer.append("</TD>");
                htmlBuffer.append("</TR>");
            htmlBuffer.append("</TABLE>");
            
                htmlBuffer.append("<TABLE align=center border=0 cellPadding=0 cellSpacing=0 width=\"90%\">");
                    htmlBuffer.append("<TBODY>");
                        htmlBuffer.append("<TR>");
							htmlBuffer.append("<td width=45% align=center >");
								// The outer table splits the page into a fixed picture on the left
								// at 45% width and, on the right at 55%, a nested table that holds
								// the notices and the server list.
								htmlBuffer.append("<img src=\"images/cyber.gif\">");
                            htmlBuffer.append("</td>");
                            htmlBuffer.append("<TD width=55% align=right>");
								htmlBuffer.append("        ");
								htmlBuffer.append("<TABLE width=100% align=right>");
                                htmlBuffer.append("        ");
                                htmlBuffer.append("<TBODY>");
                                htmlBuffer.append("        ");
                                htmlBuffer.append("<TR>");
                                htmlBuffer.append("        ");
                                htmlBuffer.append("<TD>");
									
									// The notice shows when the request has error=yes or when the
									// object's flag is already true. Comparing only the exact
									// string "yes" means values such as "Yes" or "1" do not set
									// the flag, and a missing parameter gives null, which the null
									// check skips.
									String error =  request.getParameter("error");
									if (error != null && error.equals("yes"))
										javaraidObjectError.setObjectError(true);
                                	if (javaraidObjectError.getObjectError()) {
										// The flag is cleared before the notice is written, so the
										// notice appears once and a later render without error=yes
										// does not repeat it.
										javaraidObjectError.setObjectError(false);
                                        htmlBuffer.append("<font color=red>");
                                        htmlBuffer.append(" You are either timed out " +
											"from the previous session,");
                                        htmlBuffer.append("<BR>");
                                        htmlBuffer.append("Or you have requested an " +
											"unauthorized page ");
                                        htmlBuffer.append("<BR>");
                                        htmlBuffer.append(" Please start all over again ");
                                        htmlBuffer.append("</font>");
									}
                                        // When init() returns false, the whole server section is
                                        // replaced by the red "No Raid Servers available" message.
                                        // The notice above is still shown either way.
                                        if(javaraidObjectError.init())
                                            {
                                            	
                                           	 // A count of zero skips the server table and prints
                                           	 // "No servers Available" instead. Any nonzero count
                                           	 // builds the table and loops over indices 0 to count
                                           	 // minus 1.
                                           	 if(javaraidObjectError.getServerSelect().getServerCnt() != 0)
												{ //servers more than 0
													htmlBuffer.append("              ");
													htmlBuffer.append("<TABLE border=1 cellPadding=0 cellSpacing=0 width=\"100%\">");
													htmlBuffer.append("              ");
													htmlBuffer.append("<TBODY>");
													htmlBuffer.append("              ");
													htmlBuffer.append("<TR>");
													htmlBuffer.append("              ");
													htmlBuffer.append("<TD align=middle bgColor=#28628E>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("<FONT color=#ffffff size=3>");
													htmlBuffer.append("<B>");
													htmlBuffer.append("<I>");
													htmlBuffer.append("Select the Server below to Configure                        RAID Card");
													htmlBuffer.append("</I>");
													htmlBuffer.append(" ");
													htmlBuffer.append("</B>");
													htmlBuffer.append("</FONT>");
													htmlBuffer.append("              ");
													htmlBuffer.append("</TD>");
													htmlBuffer.append("              ");
													htmlBuffer.append("</TR>");
													htmlBuffer.append("              ");
													htmlBuffer.append("<TR>");
													htmlBuffer.append("              ");
													htmlBuffer.append("<TD align=middle bgColor=#7FA5C3>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("<TABLE border=0 cellPadding=0 cellSpacing=0>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("<TBODY>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("<TR>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("<TD colSpan=2>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("</TD>");
													htmlBuffer.append("</TR>");
													htmlBuffer.append("                    ");
														htmlBuffer.append("<TR>");
														htmlBuffer.append("\t");
															// Only OEM ID 0 adds a "Network" row with an icon
															// above the server entries. Other IDs write nothing
															// here.
															switch(javaraidObjectError.getOEM_ID())
															{
																case 0:
																	htmlBuffer.append("                    ");
																	htmlBuffer.append("<TD>");
																		htmlBuffer.append("<IMG src=\"images/netwrk.gif\">");
																	htmlBuffer.append("</TD>");
																	htmlBuffer.append("                    ");
																	htmlBuffer.append("<TD align=left>");
																
																		htmlBuffer.append("Network");
																	htmlBuffer.append("</TD>");
																	htmlBuffer.append("</TR>");
																	htmlBuffer.append("\t\t\t\t\t");
																	break;

																default:
																	break;
																
															}
													htmlBuffer.append("\t");
													String strServerOS = "";
													// The count is read again here and fixes the loop
													// bound. The server list is then accessed by index
													// only inside that range.
													int noOfServers= javaraidObjectError.getServerSelect().getServerCnt();
													// One builder is reused for every server's link. It
													// is emptied at the top of each pass, so the
													// addresses do not pile up.
													StringBuffer addressBuffer = new StringBuffer(150);
													
													for ( int i=0; i <  noOfServers; i++  )
													{ //For Server
														
														htmlBuffer.append(" \t\t");
                                                        htmlBuffer.append("<tr>");
														htmlBuffer.append("\t\t");
														// For OEM ID 0 each row has the OS label first and
														// then the server link. For ID 1 it has an icon with
														// the link, then the OS label aligned right. For any
														// other ID the row is left empty.
														switch (javaraidObjectError.getOEM_ID()) 
														{
														case 0:
														{
															htmlBuffer.append("\t\t\t");
															htmlBuffer.append("<td>");

															htmlBuffer.append("\t\t\t\t");
														strServerOS=javaraidObjectError.getServerSelect().getServerOS(i);
														// Any OS string that starts with l or L, such as
														// "Linux" or "linux", takes the Linux label.
														// Everything else, including an empty string, takes
														// the Windows label. A null OS string would throw
														// NullPointerException at startsWith.
														if((strServerOS.startsWith("l"))
																|| (strServerOS.startsWith("L")))	
														{
															//server is linux
															htmlBuffer.append("\t\t\t\t\t\t\t\t\t\t");
															strToProcess= new String((""+""+CommonStrings.OEM_LINUX_NAME_OR_GIF[javaraidObjectError.getOEM_ID()]+""));
															htmlBuffer.append(strToProcess);
															
															htmlBuffer.append("\t\t\t\t");
															
														}
														else
														{
															//server is windows 
															htmlBuffer.append("\t\t\t\t\t");
															strToProcess= new String((""+""+CommonStrings.OEM_WINDOWS_NAME_OR_GIF[javaraidObjectError.getOEM_ID()]+""));
															htmlBuffer.append(strToProcess);
															
															htmlBuffer.append("\t\t\t\t\t\t\t\t\t");
															
														}
														htmlBuffer.append("\t\t\t\t\t");
														htmlBuffer.append("</td>");
                                                     	htmlBuffer.append("<td>");
														// Clearing the builder is what keeps each address
														// separate. Without it, server 1's link would still
														// contain server 0's text in front.
														if(addressBuffer.length() > 0)
														{ //address buffer length if
															addressBuffer.delete(0 , addressBuffer.length());
														} //end address buffer length if
														// For i equal to 2 this gives
														// "OpenServer.jsp?serverIndex=2&random=" followed by
														// the next value from getNextRandom. The index is
														// the only thing that tells the next page which
														// server was chosen, so it must match the position
														// in getServerSelect.
														String hrefStr =  
															addressBuffer.append("OpenServer.jsp?serverIndex=").
															append(i).append("&"+ "random=").
                                                            append(javaraidObjectError.getNextRandom()).toString();
														// The address passes through response.encodeURL
														// before it is written into the href.
														hrefStr = response.encodeURL(hrefStr);
														htmlBuffer.append("<A HREF=\" ");
														strToProcess= new String((""+""+hrefStr+""));
														htmlBuffer.append(strToProcess);
														
														htmlBuffer.append("\" >");
															// The link text is the server entry at the same
															// index, turned into a string by the concatenation,
															// so a null entry shows as null.
															strToProcess= new String(("" + "" +
																javaraidObjectError.getServerSelect().getServer(i)+""));
														htmlBuffer.append(strToProcess);
														htmlBuffer.append("</A>");
                                                        htmlBuffer.append("</td>");
														htmlBuffer.append("\t\t\t\t");
														break;
														}
														// Builds the same address as OEM 0, but adds a
														// server icon before the link and puts the OS label
														// in a second, right-aligned cell.
														case 1:
														{
															
														htmlBuffer.append("<td>");
														if(addressBuffer.length() > 0)
														{ //address buffer length if
															addressBuffer.delete(0 , addressBuffer.length());
														} //end address buffer length if
														String hrefStr =  
															addressBuffer.append("OpenServer.jsp?serverIndex=").
															append(i).append("&"+ "random=").
                                                            append(javaraidObjectError.getNextRandom()).toString();
														hrefStr = response.encodeURL(hrefStr);
														
														htmlBuffer.append("<img src=images/server.gif valign=bottom >");
														htmlBuffer.append("<A HREF=\" ");
														strToProcess= new String((""+""+hrefStr+""));
														htmlBuffer.append(strToProcess);
														htmlBuffer.append("\" >");
															strToProcess= new String(("" + "" +
																javaraidObjectError.getServerSelect().getServer(i)+""));
														htmlBuffer.append(strToProcess);
														htmlBuffer.append("</A>");
                                                        htmlBuffer.append("</td>");
														
														// Bottom-aligned so the OS label lines up with the
														// base of the server icon and link in the cell
														// before it.
														htmlBuffer.append("<td valign = bottom align=right>");
														htmlBuffer.append("\t\t\t\t");
														
													strServerOS=javaraidObjectError.getServerSelect().getServerOS(i);													
														if((strServerOS.startsWith("l"))
																|| (strServerOS.startsWith("L")))	
														{
															//server is linux
															htmlBuffer.append("\t\t\t\t\t\t\t\t\t\t");
															strToProcess= new String((""+""+CommonStrings.OEM_LINUX_NAME_OR_GIF[javaraidObjectError.getOEM_ID()]+""));
															htmlBuffer.append(strToProcess);
															
															htmlBuffer.append("\t\t\t\t");
															
														}
														else
														{
															//server is windows 
															htmlBuffer.append("\t\t\t\t\t");
															strToProcess= new String((""+""+CommonStrings.OEM_WINDOWS_NAME_OR_GIF[javaraidObjectError.getOEM_ID()]+""));
															htmlBuffer.append(strToProcess);
															
															htmlBuffer.append("\t\t\t\t\t\t\t\t\t");
															
														}
														htmlBuffer.append("\t\t\t\t\t");
														htmlBuffer.append("</td>");
														htmlBuffer.append("\t\t\t\t\t");
														break;
														}
														default:		
														break;
														}
													htmlBuffer.append("\t\t");
                                                    htmlBuffer.append("</tr>");
													htmlBuffer.append("\t\t");
													} //End For Server
													// A row of line breaks after the last server pads
													// the bottom of the list, matching the blank row
													// written above the entries.
													htmlBuffer.append("                    ");
													htmlBuffer.append("<TR>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("<TD>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("<BR>");
													htmlBuffer.append("</TD>");
													htmlBuffer.append("</TR>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("</TBODY>");
													htmlBuffer.append("                    ");
													htmlBuffer.append("</TABLE>");
													htmlBuffer.append(" ");
												//	end servers more than 0
											 }
											else
											{	
												//No Servers available if
												htmlBuffer.append("\t");
												htmlBuffer.append("<B>");
													htmlBuffer.append("No servers Available");
												htmlBuffer.append("</B>");	
											}	//No Servers available end if
                                        }
                                            else
                                            	{ //init failed
												
                                        			// Reached only when init() returns false, so the
                                        			// error notice above may still sit directly before
                                        			// this message.
                                        			htmlBuffer.append("\t\t");
                                                   htmlBuffer.append("<FONT color=red size=3>");
                                                        htmlBuffer.append("<B>");
                                                            htmlBuffer.append("No Raid Servers available");
                                                        htmlBuffer.append("</B>");
                                                    htmlBuffer.append("</font>");
												}
                                            
                                 // These closing tags are written whether or not the server table
                                 // was built, so they end the page the same way in all three
                                 // outcomes.
                                 htmlBuffer.append("              ");
                            htmlBuffer.append("</TD>");
                        htmlBuffer.append("              ");
                        htmlBuffer.append("</TR>");
                    htmlBuffer.append("              ");
                    htmlBuffer.append("</TBODY>");
                htmlBuffer.append("              ");
            htmlBuffer.append("</TABLE>");
                
                
				htmlBuffer.append("        ");
                        
                    // Closes the nested table on the right side, then the right-hand cell and row
                    // of the outer table, before the links row is added.
                    htmlBuffer.append("</TD>");
                htmlBuffer.append("</TR>");
				
                    htmlBuffer.append("</TBODY>");
				htmlBuffer.append("        ");
                htmlBuffer.append("</TABLE>");
            htmlBuffer.append("</TD>");
            htmlBuffer.append("</TR>");
            
        
                // A final outer row spans both columns and links to the openHelp and openAbout
                // functions defined in the head. Those functions use the addresses captured when
                // this page was rendered.
                htmlBuffer.append("<tr>");
                    htmlBuffer.append("<TD align=right colspan=2>");
                        htmlBuffer.append("<A href=\"javascript:openHelp()\">");
							htmlBuffer.append("<IMG border=0 src=\"images/help1.gif\">");
                        htmlBuffer.append("</A>");
                        htmlBuffer.append("<A href=\"javascript:openAbout()\">");
                        htmlBuffer.append("<IMG border=0 src=\"images/about1.gif\">");
                        htmlBuffer.append("</A>");
            	htmlBuffer.append("</TD>");
                htmlBuffer.append("</tr>");
				
            htmlBuffer.append("</TBODY>");
            htmlBuffer.append("</TABLE>");			
			// The document is complete only after these two closing tags, so the caller must send
			// the buffer only after the method returns.
			htmlBuffer.append("</body>");
            htmlBuffer.append("</html>");
           
    }
}
