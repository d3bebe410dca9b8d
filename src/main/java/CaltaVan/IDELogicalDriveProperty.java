/*
 * Renders a property page for one logical drive from the hash returned by the operations manager's
 * getPropertyHash(3). If that hash is null, the body shows only a red "No properties found"
 * message. Otherwise it builds a one-row outer table. The left cell holds an image and a
 * label/value sub-table for mode, status, logical drive, stripe size, capacity and error
 * threshold, each looked up by an IDELogicalDriveManager key. The right cell lists the constituent
 * physical drives in a multi-select box. Both branches close the same body and html tags.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.ArrayList;
import java.util.Hashtable;

import pages.IDERAIDPages.IDELogicalDriveManager;

import unnamed.JavaRAID;

public class IDELogicalDriveProperty implements AMIServletInterface
{

    /**
     * Scratch string reused for each value written; it is shared by all calls on the same
     * instance.
     */
    private String segment = null;
	private JavaRAID javaraid;
	
	public void AMIService(RALMEFENRequest request,
		RALMEFENResponse response,StringBuffer outBuffer)
	{                 
		// Must come first: the OEM colour lookup and the property hash both go through this
		// object.
		javaraid = response.getJavaRAIDObject();
		
		outBuffer.append("<html>");

	    //Group 1 - Start
		
		outBuffer.append("<head>");
                    outBuffer.append("<TITLE>");
                        outBuffer.append(" MegaRAID JavaRAID");
	                outBuffer.append("</TITLE>");
            outBuffer.append("</HEAD>");

	    //Group 1  - Ends

	
		outBuffer.append("<body bgcolor=");
		// The OEM id indexes ALL_PAGES_BG_COLOR, so an id outside the array throws
		// ArrayIndexOutOfBoundsException.
		segment = new String(""+CommonStrings.ALL_PAGES_BG_COLOR[javaraid.getOEM_ID()]);
		outBuffer.append(segment);
		outBuffer.append(">");




			    //Get the Properties table - Starts here

		
		

		Hashtable hash = javaraid.getOperationsManager().getPropertyHash(3);
		// A null hash skips the whole table and falls through to the message in the else branch.
		if (hash != null){

			
		// The outer table has a single fixed-height row: the left cell holds the property
		// sub-table, and the right cell holds the drive list.
		outBuffer.append("<TABLE WIDTH=100%  BORDER=\"1\" CELLPADDING=0 CELLSPACING=1>");
	   outBuffer.append("<TR   HEIGHT=\"270\">");
       outBuffer.append("<TD WIDTH=50%  VALIGN=\"TOP\" ALIGN=\"LEFT\">");
       outBuffer.append("<table width=\"100%\" cellpadding=0 cellspacing=0>");
	  
	  //picture block
	   
		 outBuffer.append("<tr>");


			 
				                     outBuffer.append("<td colspan=2 align=center>");    
					 	 // Picture row spanning both columns of the sub-table, above the
					 	 // label/value rows.
					 	 outBuffer.append("<IMG SRC=\"images/prop1.gif\" BORDER=\"0\">");  
					                     outBuffer.append("</td>");  
      
		 outBuffer.append("</tr>");
         outBuffer.append("  ");
	  //picture block ends
	  //Table containing the parameter iteration - starts here
	      
	  outBuffer.append("<tr>");

	       outBuffer.append("  ");
		   outBuffer.append("<td width=\"50%\" align=right>");
		   outBuffer.append("    ");
		   
		   outBuffer.append("<font color=\"black\" size=3>");
		   outBuffer.append("<b>");
		   outBuffer.append("Mode :");
		   outBuffer.append("</b>");
		   outBuffer.append("    ");
		   outBuffer.append("</font>");
	         outBuffer.append("  ");
		 outBuffer.append("</td>");
		 outBuffer.append("  ");
		 outBuffer.append("<td width=\"50%\">");
		  outBuffer.append("  ");
			//for the value of the mode key
		  outBuffer.append("<font color=\"#0000FF\" size=2>");
		  outBuffer.append("<b>");

		  outBuffer.append("  ");

				  // Hashtable.get returns null for a missing key, and ""+null prints the text
				  // "null" instead of failing. Values are written as their toString without
				  // escaping.
				  segment = new String(""+hash.get(IDELogicalDriveManager.KEY_MODE));
	                   outBuffer.append(segment);

		  outBuffer.append("</b>");

		  outBuffer.append("  ");
		  outBuffer.append("</font>");
		  outBuffer.append("</td>");
	       outBuffer.append("</tr>");
		   
		   
		   //Parameter one ends

			outBuffer.append("  ");
		outBuffer.append("<tr>");

		     
		     outBuffer.append("  ");	
			outBuffer.append("<td align=right>");
			outBuffer.append("    ");
			outBuffer.append("<font color=\"black\" size=3>");
			outBuffer.append("<b>");
		    
			  // Each property row repeats the same pattern: a right-aligned bold label cell, then
			  // a blue bold value cell.
			  outBuffer.append("Status :");
			  outBuffer.append("</b>");
			 
			  outBuffer.append("    ");
			outBuffer.append("</font>");
			outBuffer.append("  ");
			outBuffer.append("</td>");
			outBuffer.append("  ");
			outBuffer.append("<td >");
			  outBuffer.append("  ");
		    
				 outBuffer.append("<font color=\"#0000FF\" size=2>");
				outBuffer.append("<b>");	 
				    outBuffer.append("  ");
		    
				  
				      // Same lookup pattern as mode; a missing status key shows "null".
				      segment = new String(""+hash.get(IDELogicalDriveManager.KEY_STATUS));
				      outBuffer.append(segment);	
					 outBuffer.append("</b>");
					  outBuffer.append("  ");
					outBuffer.append("</font>");
				outBuffer.append("</td>");
			outBuffer.append("</tr>");


		
		//Status ends


		outBuffer.append("  ");
		outBuffer.append("<tr>");
					outBuffer.append("  ");
			     outBuffer.append("<td align=right>");
	                outBuffer.append("    ");
	                    outBuffer.append("<font color=\"black\" size=3>");
	                    
	                      outBuffer.append("<b>");
				outBuffer.append("Logical Drive :");
				outBuffer.append("</b>");
				outBuffer.append("    ");
	                    outBuffer.append("</font>");
	                     outBuffer.append("  ");
	               outBuffer.append("</td>");
	                outBuffer.append("  ");
	                outBuffer.append("<td >");
				   outBuffer.append("  ");
				    outBuffer.append("<font color=\"#0000FF\" size=2>");
				     outBuffer.append("<b>");
				     outBuffer.append("  ");
				     
					   // Logical drive value taken from KEY_LOGICAL_DRIVE, shown exactly as its
					   // toString.
					   segment= new String(""+hash.get(IDELogicalDriveManager.KEY_LOGICAL_DRIVE));	
					        outBuffer.append(segment);	
					        outBuffer.append("</b>") ;
					       outBuffer.append("  ");
					   outBuffer.append("</font>");        
			      outBuffer.append("</td>");
		outBuffer.append("</tr>");
		
		//logical drive number
		
		outBuffer.append("  ");
		outBuffer.append("<tr>");
					outBuffer.append("  ");
			     outBuffer.append("<td align=right>");
	                outBuffer.append("    ");
	                    outBuffer.append("<font color=\"black\" size=3>");
	                    
	                      outBuffer.append("<b>");
				outBuffer.append("Stripe Size :");
				outBuffer.append("</b>");
				outBuffer.append("    ");
	                    outBuffer.append("</font>");
	                     outBuffer.append("  ");
	               outBuffer.append("</td>");
	                outBuffer.append("  ");
	                outBuffer.append("<td >");
				   outBuffer.append("  ");
				    outBuffer.append("<font color=\"#0000FF\" size=2>");
				     outBuffer.append("<b>");
				     outBuffer.append("  ");
				     
	        				// Stripe size is written with no unit attached, unlike capacity below.
	        				segment = new String(""+hash.get(IDELogicalDriveManager.KEY_STRIPE_SIZE));	
	        			   
					        outBuffer.append(segment);	
					        outBuffer.append("</b>") ;
					       outBuffer.append("  ");
					   outBuffer.append("</font>");        
			      outBuffer.append("</td>");
		outBuffer.append("</tr>");	
		
		//stripe size 
		
		outBuffer.append("  ");
		outBuffer.append("<tr>");
					outBuffer.append("  ");
			     outBuffer.append("<td align=right>");
	                outBuffer.append("    ");
	                    outBuffer.append("<font color=\"black\" size=3>");
	                    
	                      
	                      outBuffer.append("<b>");
				outBuffer.append("Capacity :");
				outBuffer.append("</b>");
				outBuffer.append("    ");
	                    outBuffer.append("</font>");
	                     outBuffer.append("  ");
	               outBuffer.append("</td>");
	                outBuffer.append("  ");
	                outBuffer.append("<td >");
				   outBuffer.append("  ");
				    outBuffer.append("<font color=\"#0000FF\" size=2>");
				     outBuffer.append("<b>");
				     outBuffer.append("  ");
				     
	                                    
	                                   	// " MB " is appended whatever the stored value is; a
	                                   	// stored 2048 shows as 2048 MB, and a missing key shows as
	                                   	// null MB.
	                                   	segment = new String(""+hash.get(IDELogicalDriveManager.KEY_CAPACITY));	
					        outBuffer.append(segment);
					        outBuffer.append(" MB ");
					        outBuffer.append("</b>") ;
					       outBuffer.append("  ");
					   outBuffer.append("</font>");        
			      outBuffer.append("</td>");
		outBuffer.append("</tr>");	
		
		//Capacity 
		
		outBuffer.append("  ");
		outBuffer.append("<tr>");
					outBuffer.append("  ");
			     outBuffer.append("<td align=right>");
	                outBuffer.append("    ");
	                    outBuffer.append("<font color=\"black\" size=3>");
	                    
	                      
	                      outBuffer.append("<b>");
				outBuffer.append("Error Thresold :");
				outBuffer.append("</b>");
				outBuffer.append("    ");
	                    outBuffer.append("</font>");
	                     outBuffer.append("  ");
	               outBuffer.append("</td>");
	                outBuffer.append("  ");
	                outBuffer.append("<td >");
				   outBuffer.append("  ");
				    outBuffer.append("<font color=\"#0000FF\" size=2>");
				     outBuffer.append("<b>");
				     outBuffer.append("  ");
				     
	                                    
	                                   	// The threshold value is written as returned by the hash.
	                                   	segment = new String(""+hash.get(IDELogicalDriveManager.KEY_ERROR_THRESOLD));	
					        outBuffer.append(segment);	
					        outBuffer.append("</b>") ;
					       outBuffer.append("  ");
					   outBuffer.append("</font>");        
			      outBuffer.append("</td>");
		outBuffer.append("</tr>");			

			// The sub-table has to close here, before the left cell ends and the right cell opens.
			outBuffer.append("</table>");
		outBuffer.append("</TD>");
		outBuffer.append("<TD  valign=\"top\" ALIGN=\"CENTER\">");
	    
			//list of physical drives
			outBuffer.append("<FONT COLOR=black>");
	   	 	outBuffer.append("<B>");
	    	outBuffer.append(" Constituent Physical Drives ");
		    outBuffer.append("</FONT>");
		outBuffer.append("</B>");
		    
		    outBuffer.append("<br>");
              // A multi-select showing four rows at a time, whatever the number of drives listed.
              outBuffer.append("<select name=\"pd\" multiple size=4>");

	                
	                 
	                 // The stored value is cast to ArrayList, so a value of another type throws
	                 // ClassCastException; a null or empty list leaves the select box empty.
	                 ArrayList pDriveList = (ArrayList)hash.get(IDELogicalDriveManager.KEY_PHYSICAL_DRIVES);
	                 if(pDriveList != null && pDriveList.size() > 0){ 
	                
	                 
	                   for(int i=0;i < pDriveList.size();i++){   
	                     
				     outBuffer.append("    ");
				     outBuffer.append("<option value=");
				     // Option values are 0-based list positions, and the visible text is each
				     // element's toString; for a list of two drives, A then B, the options are 0
				     // for A and 1 for B.
				     segment = new String(""+i);
				     outBuffer.append(segment);
				     outBuffer.append(" >");
				     outBuffer.append(" ");
				      segment = new String(""+pDriveList.get(i));
				     outBuffer.append(segment);
				    outBuffer.append("    ");
				    outBuffer.append("</option>");
				    outBuffer.append("<br>");
				    outBuffer.append(" ");
				   }
	                }
				      outBuffer.append("</select>");
		outBuffer.append("</TD>");
		outBuffer.append("</TR>");
		outBuffer.append("<BR>");
		

				//Table Ends

	 outBuffer.append("</TABLE>");

		      
		} else {
		// Shown in place of the whole table whenever getPropertyHash(3) returned null.
		outBuffer.append("<font color = red size =5>");
		outBuffer.append("No properties found ");
		outBuffer.append("</font>");
		}


	   // Reached on both paths, so the closing tags are written exactly once either way.
	   outBuffer.append("</body>");
	   outBuffer.append("</html>");	

		
		
}
	
}
