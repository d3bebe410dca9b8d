/*
 * Builds the last page of the configuration wizard as HTML in the caller's buffer. It lists the
 * physical and logical drives held by the configuration manager, and its form posts to
 * FireOperations.jsp with Back, Accept and Cancel buttons. The head block is written first on
 * every call. The body is rendered only when the page enforcer allows this page now and reports
 * its objects ready; the page is then marked current. Otherwise the enforcer is reset to page 1
 * and a script sends the whole window to index.jsp with an error flag.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import java.util.Vector;

import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class ConfDisplay implements AMIServletInterface{

	/**
	 * Scratch holder reused for each fragment appended below; after a call it keeps only the last
	 * fragment, and nothing else in this class reads it.
	 */
	private String text = null;	
	/**
	 * Reassigned at the start of every call from the response; all enforcer and
	 * configuration-manager access goes through it.
	 */
	private JavaRAID javaraid;

	/**
	 * All output goes into outBuffer, not to the response; the request is never read here.
	 */
	public void AMIService( final RALMEFENRequest request, final RALMEFENResponse response, final StringBuffer 
							outBuffer  )
	{
		// Must run first, since every later step depends on this object.
		javaraid = response.getJavaRAIDObject();
		
		// The head is emitted before the sequence check, so the redirect path also starts with it
		// and then closes the document without a body.
		outBuffer.append( "<html>" );
		outBuffer.append( "<head>" );
		outBuffer.append( "<TITLE>" );
		outBuffer.append( " Configuration Wizard " );
		outBuffer.append( "</TITLE>" );
		// An Expires value of 0 asks the browser not to cache, so a revisit shows the current
		// configuration.
		outBuffer.append( "<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">" );
		outBuffer.append( "<STYLE TYPE='text/css'>" );
		outBuffer.append( "A:hover {color:#FF0000;}" );
		outBuffer.append( "</STYLE>" );
		outBuffer.append( "<script language=\"javascript\">" );
		outBuffer.append( "<!--//-->" );
		outBuffer.append( "</script>" );
		outBuffer.append( "</HEAD>" );
		PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
		// The same constant feeds both checks and setCurrentPage, so changing it here keeps the
		// three calls in agreement.
		final int currentPage = 23;

		// Both conditions must hold; because of short-circuit evaluation, readiness is not queried
		// when the sequence check fails.
		if ( javaraid.getPageEnforcer(). CanDisplayPageNow(currentPage) && javaraid.getPageEnforcer(). 
			areObjectsReadyForPage( currentPage ) )
		{
			// Recorded before any body output, so the enforcer treats this as the current page for
			// later requests.
			javaraid.getPageEnforcer().setCurrentPage( currentPage );
					
			outBuffer.append("<body bgcolor=" );
			// The colour array is indexed by the OEM id, so that id must lie within the array's
			// bounds.
			text = new String( "" + CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()] ); outBuffer.append(text);
			outBuffer.append(">");


			outBuffer.append( " " );
			outBuffer.append( "<CENTER>" );
			outBuffer.append( "<form method=post action=" );

			// encodeURL may add session data to the URL, so the posted form keeps the session.
			text = new String( "" + response.encodeURL("FireOperations.jsp") ); outBuffer.append(text);
			outBuffer.append( " >" );
			outBuffer.append( "<TABLE WIDTH=100%  >" );
			outBuffer.append( " 	" );
			outBuffer.append( "<TR>" );
			outBuffer.append( "<TD ALIGN=\"LEFT\" WIDTH=35% >" );
			outBuffer.append( "		" );
			outBuffer.append( "<IMG SRC=\"images/wiz.gif\" BORDER=\"1\">" );
			outBuffer.append( "<FONT COLOR=\"black\" size=4>" );
			outBuffer.append( "<B>" );
			outBuffer.append( " Configuration Preview:" );
			outBuffer.append( "</FONT>" );
			outBuffer.append( "</TD>" );
			outBuffer.append( "<TD>" );
			outBuffer.append( "		" );
			outBuffer.append( "<FONT COLOR=black>" );
			outBuffer.append( "This is the configuration defined. Click Accept to save this configuration." );
			outBuffer.append( "</B>" );
			outBuffer.append( "</FONT>" );
			outBuffer.append( "		" );
			outBuffer.append( "</TD>" );
			outBuffer.append( "	" );
			outBuffer.append( "</TR>" );
			outBuffer.append( " " );
			outBuffer.append( "</TABLE>" );
			outBuffer.append( "<TABLE WIDTH=100% border=1 cellpadding=0 cellspacing=0 valign=top>" );
			outBuffer.append( "	" );
			outBuffer.append( "<TR>" );
			outBuffer.append( "		" );
			outBuffer.append( "<TD BGCOLOR=\"#28628E\" ALIGN=\"CENTER\" >" );
			outBuffer.append( "<B>" );
			outBuffer.append( "			" );
			outBuffer.append( "<FONT COLOR=white>" );
			outBuffer.append( "Physical Drives" );
			outBuffer.append( "</FONT>" );
			outBuffer.append( "</B>" );
			outBuffer.append( "		" );
			outBuffer.append( "</TD>" );
			outBuffer.append( "		" );
			outBuffer.append( "<TD BGCOLOR=\"#28628E\" WIDTH=50%  ALIGN=\"CENTER\">" );
			outBuffer.append( "<B>" );
			outBuffer.append( "			" );
			outBuffer.append( "<FONT COLOR=white>" );
			outBuffer.append( "Logical Drives" );
			outBuffer.append( "</FONT>" );
			outBuffer.append( "</B>" );
			outBuffer.append( "		" );
			outBuffer.append( "</TD>" );
			outBuffer.append( "	" );
			outBuffer.append( "</TR>" );
			outBuffer.append( " " );
			outBuffer.append( "<TR valign=top>" );
			outBuffer.append( "<TD valign=top>" );
			outBuffer.append( "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 valign=top>" );
			
	
			// Each element is itself a Vector whose element 0 is an image path and whose later
			// elements are label text. A null view skips the rows and leaves the inner table
			// empty.
			Vector pdView= javaraid.getConfigurationManager().getPhysicalViewVector();	
			if(pdView!=null)
			{
				final int num=pdView.size();
				for(int j=0;j<num;j++)
				{
					final Vector pdVec=(Vector)pdView.elementAt(j);
					outBuffer.append( "<tr VALIGN=\"top\">" );
					outBuffer.append( "	" );
					outBuffer.append( "<td valign=top>" );
					outBuffer.append( "<IMG SRC= \"" );

					// Each element is cast to String, so a non-String element throws
					// ClassCastException, while a null one is printed as the text "null".
					text = new String("" + (String)pdVec.elementAt(0)); outBuffer.append(text);
					outBuffer.append( "\" border=0>" );
					outBuffer.append( "</td>" );
					outBuffer.append( "	" );
					outBuffer.append( "<td ALIGN=left valign=top>" );
					outBuffer.append( "		" );
					outBuffer.append( "<font size=2>" );

					//Assumption: either Channel Target ID or the whole string
					if(pdVec.size()>5)
					{
						text = new String("Channel "); outBuffer.append(text);
						text = new String("" + (String)pdVec.elementAt(1)); outBuffer.append(text);
						text = new String(" Target "); outBuffer.append(text);
						text = new String("" + (String)pdVec.elementAt(2)); outBuffer.append(text);
						outBuffer.append( "&nbsp;" );
						text = new String("" + (String)pdVec.elementAt(3)); outBuffer.append(text);
						outBuffer.append( " 		" );
					}else
					{
            			outBuffer.append( "				" );
						text = new String("" + (String)pdVec.elementAt(1)); outBuffer.append(text);
            			outBuffer.append( "		" );
					}
					outBuffer.append( "	" );
					outBuffer.append( "</font>" );
					outBuffer.append( "</td>" );
					outBuffer.append( "</tr>" );
				}
			}
			outBuffer.append( "</table>" );
			outBuffer.append( "</TD>" );
			outBuffer.append( "<TD  ALIGN=\"CENTER\">" );
			outBuffer.append( "<TABLE BORDER=0 CELLPADDING=0 CELLSPACING=0 >" );
			
			// Logical rows have the same shape and follow the same more-than-five rule as the
			// physical rows above.
			Vector ldView= javaraid.getConfigurationManager().getLogicalViewVector();	
			if(ldView!=null)
			{
				final int numOfElements=ldView.size();

				for(int j=0;j<numOfElements;j++)
				{
					final Vector vec=(Vector)ldView.elementAt(j);
					outBuffer.append( "<tr>" );
					outBuffer.append( "	" );
					outBuffer.append( "<td>" );
					outBuffer.append( "<IMG SRC= \"" );

					text = new String("" + (String)vec.elementAt(0)); outBuffer.append(text);
					outBuffer.append( "\" border=0>" );
					outBuffer.append( "</td>" );
					outBuffer.append( "	" );
					outBuffer.append( "<td ALIGN=left>" );
					outBuffer.append( "	" );
					outBuffer.append( "<font size=2>" );
					// Same threshold as the physical rows: more than five elements selects the
					// Channel/Target form.
					if(vec.size()>5)
					{
						text = new String("Channel "); outBuffer.append(text);
						text = new String("" + (String)vec.elementAt(1)); outBuffer.append(text);
						text = new String(" Target "); outBuffer.append(text);
						text = new String("" + (String)vec.elementAt(2)); outBuffer.append(text);
						outBuffer.append( "&nbsp;" );
						text = new String("" + (String)vec.elementAt(3)); outBuffer.append(text);
						outBuffer.append( " 		" );
					}else
					{
            				outBuffer.append( "				" );
						text = new String("" + (String)vec.elementAt(1)); outBuffer.append(text);
            				outBuffer.append( "		" );
					}
					outBuffer.append( "	" );
					outBuffer.append( "</font>" );
					outBuffer.append( "	" );
					outBuffer.append( "</td>" );
					outBuffer.append( "</tr>" );
				}
			}
			outBuffer.append( "</table>" );
			outBuffer.append( "</TD>" );
			outBuffer.append( " " );
			outBuffer.append( "</TR>" );
			outBuffer.append( " " );
			outBuffer.append( "</TABLE>" );
			outBuffer.append( "<TABLE WIDTH=100% BORDER=\"0\">" );
			outBuffer.append( "<TR>" );
			outBuffer.append( " " );
			outBuffer.append( "<TD ALIGN=\"RIGHT\">" );
			// numFields and the param1 checkbox are posted together. The box starts checked, and
			// an unchecked box sends no param1 at all.
			outBuffer.append( "<input type=\"hidden\" name=\"numFields\" value=\"1\">" );
			outBuffer.append( "</input>" );
			outBuffer.append( "<INPUT TYPE=\"checkbox\" NAME=\"param1\" value=\"1\" checked>" );
			outBuffer.append( "<FONT COLOR=blue>" );
			outBuffer.append( " " );
			outBuffer.append( "<b>" );
			text = new String("Initialize New Drives"); outBuffer.append(text);
			outBuffer.append( "</b>" );
			outBuffer.append( "</FONT>" );
			outBuffer.append( "</input>" );
			// deviceType and deviceId are fixed literals posted with every button press.
			outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=" );
				text = new String("deviceType"); 
				outBuffer.append(text);
				outBuffer.append( " VALUE=" );
				text = new String("4"); outBuffer.append(text);
			outBuffer.append( " >" );
			
			outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=" );
				text = new String("deviceId"); outBuffer.append(text);
				outBuffer.append( " VALUE=" );
				text = new String("3"); outBuffer.append(text);
			outBuffer.append( ">" );			

			outBuffer.append( "<INPUT TYPE=\"hidden\" NAME=RANDOM VALUE=" );
				// A new value from getNextRandom is embedded on each render and posted back as
				// RANDOM.
				text =  new String("" + JavaRAID.getNextRandom() ); outBuffer.append(text);
			outBuffer.append( " >" );

			// All three buttons share the name Submit and only the clicked one is posted, so the
			// handler tells Back, Accept and Cancel apart by value alone.
			outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=" );
				text =  new String("Submit"); outBuffer.append(text);
				outBuffer.append( " VALUE=" );
				text = new String("Back"); outBuffer.append(text);
			outBuffer.append( " >" );
			outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=" );
				text =  new String("Submit"); outBuffer.append(text);
				outBuffer.append( " VALUE=" );
				text = new String("Accept"); outBuffer.append(text);
			outBuffer.append( " >" );
			outBuffer.append( "<INPUT TYPE=\"Submit\" NAME=" );
				text =  new String("Submit"); outBuffer.append(text);
				outBuffer.append( " VALUE=" );
				text = new String("Cancel"); outBuffer.append(text);
			outBuffer.append( " >" );
			outBuffer.append( "</TD>" );
			outBuffer.append( " " );
			outBuffer.append( "</TR>" );
			outBuffer.append( "</TABLE>" );
			outBuffer.append( " " );
			// Footer bar with a fixed hint and a fixed step label; neither is computed from the
			// enforcer state.
			outBuffer.append( "<TABLE WIDTH=100% BORDER=\"1\" VALIGN=\"BOTTOM\" BGCOLOR=\"#28628E\">" );
			outBuffer.append( "<TR>" );

			outBuffer.append( "<TD ALIGN=\"LEFT\" WIDTH=70% >" );
			outBuffer.append( "<FONT COLOR=white>" );
			outBuffer.append( "Click Accept to save configuration." );
			outBuffer.append( "</FONT>" );
			outBuffer.append( "</TD>" );

			outBuffer.append( "<TD ALIGN=\"RIGHT\">" );
			outBuffer.append( "<FONT COLOR=white>" );
			outBuffer.append( "Step 4 of 4" );
			outBuffer.append( "</font>" );
			outBuffer.append( " " );
			outBuffer.append( "</TD>" );
			outBuffer.append( " " );
			outBuffer.append( "</TR>" );
			outBuffer.append( " " );
			outBuffer.append( "</TABLE>" );
			outBuffer.append( "</form>" );											
			outBuffer.append( "</CENTER>" );
			outBuffer.append( "</body>" );
			outBuffer.append( "</html>" );
		}
		else
		{
			// Page shown out of sequence: go back to the first page with an error flag
			pageEnforcer = javaraid.getPageEnforcer();
			// The enforcer is reset before the redirect, so the next request is checked against
			// the first page.
			pageEnforcer.setCurrentPage(1);
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			// Setting top.location replaces the whole window even if this output is loaded inside
			// a frame; the URL goes through encodeURL so the session is kept.
			text = response.encodeURL( "index.jsp?error=yes" ); 
			outBuffer.append("top.location.href = \"");outBuffer.append(text); outBuffer.append("\";");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("</HTML>"); 
		}
	}
}
