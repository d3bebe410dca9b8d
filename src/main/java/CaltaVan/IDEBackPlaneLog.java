/*
 * Writes the backplane log page. A non-null log string from the root object manager is appended
 * unescaped into a coloured body; a null string yields a red "No BackPlane Log found" notice.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import CommonClasses.CommonStrings;

import unnamed.JavaRAID;

public class IDEBackPlaneLog implements AMIServletInterface
{

	private String fragment = null;
	private JavaRAID javaraid;

	public void AMIService(  RALMEFENRequest req, RALMEFENResponse res, StringBuffer sb )
	{
				
		javaraid = res.getJavaRAIDObject();
		String backPlaneStr = javaraid.getRootObjectManager().getBackPlaneLogEx();
	
		// An empty string still takes this branch and gives an empty body; this branch writes no
		// html element.
		if(backPlaneStr != null)
		{
			sb.append("<body bgcolor=");
		fragment = new String (""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			sb.append(fragment);
			sb.append(">");
		// The log text is appended as is, so any markup it contains is rendered.
		fragment = new String (""+backPlaneStr);
			sb.append(fragment);
	        sb.append ("</body>");
		}
		else
		{
			sb.append ("<html>");
			sb.append( "<body bgcolor=");
		    fragment = new String (""+CommonStrings.ALL_PAGES_BG_COLOR[JavaRAID.getOEM_ID()]);
			sb.append(fragment);
			sb.append(">");
			sb.append("<font color=red size =4>");
			sb.append("No BackPlane Log found ");
			sb.append("</font>");
			sb.append ("</body>");
			sb.append ("</html>");
		}

		
	}
}
