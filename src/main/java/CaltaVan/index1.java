/*
 * Appends a fixed two-card WML deck to the output buffer. The welcome card's image anchor sets two
 * variables and jumps to the main card, and the main card shows a heading and one static server
 * entry. The request is never read, so every call appends the same markup.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import unnamed.JavaRAID;

public class index1 implements AMIServletInterface
{
	private String	segment	= null; //Variable to hold file data
	private JavaRAID		javaraid;

	public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer outBuffer) 
		{ 

			javaraid=(JavaRAID)response.getJavaRAIDObject(); 

			// Pieces are joined exactly as written, so the spaces and tabs between tags become
			// whitespace in the deck; the XML prolog has to be the first thing in the buffer.
			outBuffer.append("<?xml version=\"1.0\"?>");
			outBuffer.append(" ");
			outBuffer.append("<!DOCTYPE wml PUBLIC \"-//WAPFORUM//DTD WML 1.1//EN\" \"http://www.wapforum.org/DTD/wml_1.1.xml\">");
			outBuffer.append(" ");
			outBuffer.append("<wml>");
			outBuffer.append(" 	");
			outBuffer.append("<card id=\"welcome\">");
			outBuffer.append("		");
			outBuffer.append("<p align=\"center\">");
			outBuffer.append("		Welcome to ");
			outBuffer.append("<br/>");
			outBuffer.append("		");
			outBuffer.append("<anchor>");
			outBuffer.append("<img src=\"airraid.wbmp\" alt=\"AirRAID\" />");
			outBuffer.append("<br/>");
			outBuffer.append("			");
			// Choosing the anchor runs one go task that sets the WML variables size1 to 2048 and
			// size2 to 4096 and then shows the card whose id is "main".
			outBuffer.append("<go href=\"#main\">");
			outBuffer.append("				");
			outBuffer.append("<setvar name=\"size1\" value=\"2048\" />");
			outBuffer.append("				");
			outBuffer.append("<setvar name=\"size2\" value=\"4096\" />");
			outBuffer.append("			");
			outBuffer.append("</go>");
			outBuffer.append("		");
			outBuffer.append("</anchor>");
			outBuffer.append("		");
			outBuffer.append("</p>");
			outBuffer.append("	");
			outBuffer.append("</card>");
			outBuffer.append("<card id=\"main\">");
			outBuffer.append(" ");
			outBuffer.append("<p align=\"center\">");
			outBuffer.append(" ");
			outBuffer.append("<b>");
			outBuffer.append("Select Server");
			outBuffer.append("</b>");
			outBuffer.append("<br/>");
			outBuffer.append("</p>");
			outBuffer.append("<p>");
			outBuffer.append("AISH (Static)");
			outBuffer.append("</p>");
			outBuffer.append(" ");
			outBuffer.append("</card>");
			outBuffer.append(" ");
			outBuffer.append("</wml>");

		}

}
