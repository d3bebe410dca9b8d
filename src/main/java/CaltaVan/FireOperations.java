/*
 * Runs one device operation requested by a form and answers with a page whose script redirects the
 * browser. It reads the target pages, device type, device id, operation code, submit value and the
 * numbered param fields, then gets the IFireOperations handler for that device type from JavaRAID.
 * The handler can supply the next page, performs the operation and, on a nonzero result, can
 * supply a formatted error page. If the handler or either page is missing, the page enforcer is
 * reset to page 1 and the browser goes to the error index.
 */
package CaltaVan;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;

import java.util.ArrayList;

import pages.IFireOperations;
import pages.PageSequenceEnforcer;

import unnamed.JavaRAID;

public class FireOperations implements AMIServletInterface
{
	private String text = null;
	private JavaRAID javaraid;
	
	public void AMIService(RALMEFENRequest request,
						   RALMEFENResponse response,
						   StringBuffer outBuffer)
	{
		javaraid = (JavaRAID)response.getJavaRAIDObject();
		outBuffer.append("<html>");
		outBuffer.append("<head>");
		outBuffer.append("<TITLE>");
		outBuffer.append(" Logical Drives ");
		outBuffer.append("</TITLE>");
		outBuffer.append("<META HTTP-EQUIV=\"Expires\" CONTENT=\"0\">");
		outBuffer.append("<STYLE TYPE='text/css'>");
		outBuffer.append("A:hover {color:#FF0000;}");
		outBuffer.append("</STYLE>");
		outBuffer.append("</HEAD>");
		outBuffer.append("    ");

		String successPage = null;
		String errorPage = null;
		String submitStr = null;
		// -1 is kept for deviceType, deviceID and opCode when a parameter is missing or not a
		// number, because the parse calls throw NumberFormatException on null as well.
		int deviceType = -1;
		int deviceID = -1;
		byte opCode = -1;
		int numFields=0;
		ArrayList param=new ArrayList();
		// Any exception here leaves the remaining values at their defaults. A successPage or
		// errorPage that fails isLocalPage is set to null, so the handler's own page is used
		// later.
		try
		{
			String temp;
			if((temp = request.getParameter("successPage")) != null)
				successPage = JavaRAID.decode(temp);
			if(successPage != null && !isLocalPage(successPage))
				successPage = null;
			if((temp = request.getParameter("errorPage")) != null)
				errorPage = JavaRAID.decode(temp);
			if(errorPage != null && !isLocalPage(errorPage))
				errorPage = null;
			numFields=Integer.parseInt(request.getParameter("numFields"));
		}
		catch(Exception e){}
		
		try
		{
			deviceType = Integer.parseInt(request.getParameter("deviceType"));
		}
		catch(NumberFormatException e) {}
		
		try
		{
			deviceID = Integer.parseInt(request.getParameter("deviceId"));
		}
		catch(NumberFormatException e) {}
		
		try
		{
			opCode = Byte.parseByte(request.getParameter("deviceOper"));
		}
		catch(NumberFormatException e) {}
		
		submitStr = request.getParameter("Submit");
		if(submitStr == null)
		{
			String strDefaultSubmit = request.getParameter("Submit");  
			if(strDefaultSubmit != null)
				submitStr = "Submit";
		}

		// Reads param1, param2 and so on until one is missing past numFields. Missing fields up to
		// numFields become empty strings, a single value becomes a String and several values
		// become the String[]. With numFields 3, param1="a", no param2 and two param3 values, the
		// list is ["a", "", String[2]] and the loop stops at param4.
		for (int i=1;;i++)
		{
			String[] paramValues = request.getParameterValues("param".concat(String.valueOf(i)));
			int len = 0;
			if(paramValues == null || (len = paramValues.length)==0)
			{
				if(numFields==0 || i>numFields)
					break;
				else
					param.add(new String(""));
			}
			if(len>1)
				param.add(paramValues);
			else if(len==1)
				param.add(paramValues[0]);
		}
		
		IFireOperations iFireOp = javaraid.getInterfaceFireOperation(deviceType);
		// A caller-supplied local successPage takes priority over the handler's next page, and
		// errorPage then defaults to whichever success page was chosen.
		if((successPage == null) && (iFireOp != null))
			successPage = iFireOp.getNextPage(deviceType,
			deviceID, opCode, submitStr, param);

		if(errorPage == null)
			errorPage = successPage;

		if((successPage == null) || (errorPage == null) || (iFireOp == null))
		{
			PageSequenceEnforcer pageEnforcer = javaraid.getPageEnforcer();
			javaraid.getPageEnforcer();
			pageEnforcer.setCurrentPage(1);	
			outBuffer.append("          ");
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("             location.href = '");
			text = String.valueOf(response.encodeURL("index.jsp?error=yes"));
			outBuffer.append(text);
			outBuffer.append("';          ");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("          ");
			outBuffer.append("<body >");
			outBuffer.append("          ");			
			outBuffer.append("</body>");
			outBuffer.append("          ");
			outBuffer.append("</html>");
			outBuffer.append("      ");
			return;		
		}
		successPage = response.encodeURL(successPage);
		errorPage = response.encodeURL(errorPage);

		int nRetValue = iFireOp.fireOperations(deviceType,
										    deviceID, opCode,param, submitStr);

		// A return of 0 means success. Any other value goes to getErrorPage, and a null from it
		// keeps the earlier error page.
		if (nRetValue==0)
		{
			outBuffer.append("          ");
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("             location.href = \"");
			// The URL sits inside a double-quoted script string, so it is escaped before being
			// appended.
			text = new String("".concat(escapeJs(String.valueOf(successPage))));
			outBuffer.append(text);
			outBuffer.append("\";          ");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("          ");
			outBuffer.append("<body >");
			outBuffer.append("          ");			
			outBuffer.append("</body>");
			outBuffer.append("          ");
			outBuffer.append("</html>");
			outBuffer.append("      ");		
		}
		else
		{
			String FormattedErrorPage = iFireOp.getErrorPage(deviceType,
				deviceID, nRetValue, errorPage,param);
			if(FormattedErrorPage != null)
				errorPage = response.encodeURL(FormattedErrorPage);
			outBuffer.append("          ");
			outBuffer.append("<SCRIPT LANGUAGE=\"JavaScript\">");
			outBuffer.append("             location.href = \"");
			text = new String("".concat(escapeJs(String.valueOf(errorPage))));
			outBuffer.append(text);
			outBuffer.append("\";          ");
			outBuffer.append("</SCRIPT>");
			outBuffer.append("          ");
			outBuffer.append("<body >");
			outBuffer.append("          ");			
			outBuffer.append("</body>");
			outBuffer.append("          ");
			outBuffer.append("</html>");
			outBuffer.append("        ");		
		}
	}

	private static boolean isLocalPage(String p)
	{
		String t = p.trim();
		if(t.startsWith("//") || t.startsWith("/\\") || t.startsWith("\\"))
			return false;
		for(int i = 0; i < t.length(); i++)
		{
			char c = t.charAt(i);
			if(c == '/' || c == '?' || c == '#')
				break;
			if(c == ':')
				return false;
		}
		return true;
	}

	private static String escapeJs(String s)
	{
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if(c == '\\' || c == '"' || c == '<' || c < 0x20 || c == 0x2028 || c == 0x2029)
			{
				String h = Integer.toHexString(c);
				sb.append("\\u");
				for(int k = h.length(); k < 4; k++)
					sb.append('0');
				sb.append(h);
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
