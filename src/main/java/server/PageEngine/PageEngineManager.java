package server.PageEngine;

import RALMEFEN.RALMEFENRequest;
import RALMEFEN.RALMEFENResponse;
import RALMEFEN.AMIServletInterface;
import RALMEFEN.AMIServletInterfaceFactory;

import CommonClasses.CommonStrings;
import CommonClasses.DisplayStrings;


/*===========================================================================
   PageEngineManager class services the http request between the browser and
   server. It is the only interface to browser's request of a Web page.

   THREAD SAFETY:
   PageEngineManager is threadsafe
/*===========================================================================*/

public class PageEngineManager implements CommonStrings,DisplayStrings
{

	private static final String errorHTML ="<html><head></head><Body>\n" 
		+ "<font color=red size=12>Error in Object server. <BR>" +
		"you have either requested an illegal page or there is an installation error</font>" +
		"</body></html>";
	
	private static final int DEFAULT_PAGE_BUFFER_SIZE = 3 * 1024;//3 KB


	/**
	 * Static and synchronized, so only one page is built at a time across all threads. Any
	 * exception, including one from an unknown page, returns the fixed error page instead of a
	 * partial one.
	 */
	public static synchronized String getOutputPage(String inputStr,String hostIP)
	{

		StringBuffer outPage = null;
		try
		{
		
		RALMEFENRequest request = new RALMEFENRequest(inputStr);
		RALMEFENResponse response = new RALMEFENResponse(request,hostIP);
		AMIServletInterface servletInterface = AMIServletInterfaceFactory.getAMIServletInterface(request);
		// Starts at 3 KB and grows as the page is written.
		outPage  = new StringBuffer(DEFAULT_PAGE_BUFFER_SIZE);
		servletInterface.AMIService(request,response,outPage);
		// Reached only when AMIService returns normally. An exception skips it.
		response.resetCallInProgress();

		}catch(Exception e)
		{
			e.printStackTrace();
			outPage = new StringBuffer(errorHTML);
		}
		
		
		return new String(outPage);
		

	} // getOutputPage


	
} // PageEngineManager class
