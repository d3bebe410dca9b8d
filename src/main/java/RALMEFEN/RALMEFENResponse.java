/*
 * Holds the session key for one request and rewrites page links. The constructor reuses the key
 * the browser sent, or draws an unused random one, and then appends the host IP. encodeURL shows
 * only the part before the separator, while session lookups use the full key.
 */
package RALMEFEN;

import java.security.SecureRandom;
import java.util.Random;

import server.PageEngine.SessionObjectHashTable;

import unnamed.JavaRAID;

public class RALMEFENResponse {

	private static final String SESSION_KEY		= "abcdqwr" ;
	private static final String RANDOM_KEY		= "&fadaddad=";
	private static final String SESSION_KEY_SEPARATE	= "#####" ;
	private Random rand = new SecureRandom();
	String m_SessionKey;

    public RALMEFENResponse( RALMEFENRequest request, String hostIP ) {
		// Random longs are drawn until SessionObjectHashTable reports one that is not in use.
		if( ( m_SessionKey = request.getParameter(SESSION_KEY) ) == null ){
			while( SessionObjectHashTable.isDuplicateKey( m_SessionKey = new Long( rand.nextLong()).toString() ) );
		}	// new Session

		// For example, key 123 with hostIP h becomes 123#####h.
		m_SessionKey= new String(m_SessionKey).concat(SESSION_KEY_SEPARATE.concat(String.valueOf(hostIP)));
		return ;
    }

	// Rewrites each "name.jsp" reference into a servlet dispatch URL
	private void replaceJSP( StringBuffer str ) {
		String outStr = str.toString();

		int lastIndex = -1;
		String strToModify = null;
		StringBuffer finalStr = new StringBuffer(0);
		// The loop works from the last .jsp backwards, gathering finished text in finalStr and
		// cutting outStr down to what precedes each page name.
		while( (lastIndex = outStr.lastIndexOf(".jsp")) != -1)   {
			String strDontModify = outStr.substring( lastIndex + 4 );
			strToModify = outStr.substring(0, lastIndex );

			//load the JSP name like NextConfig, LogicalConfig, Main.... etc
			StringBuffer jspStr = new StringBuffer(10);
			// The name is the run of letters and digits just before .jsp, so dir/Main.jsp gives
			// Main and leaves dir/ in place.
			for( int i=strToModify.length()-1 ;i>=0 && (Character.isLetter(strToModify.charAt(i)) || Character.isDigit(strToModify.charAt(i))); i-- )
				jspStr.insert(0, strToModify.charAt(i));
			// Remove this JSP name now
			strToModify = strToModify.substring( 0, strToModify.length() - jspStr.length() );

			// For example, Main.jsp> becomes mnrptc?axbtmh=Main>, and index.jsp?error=yes becomes
			// mnrptc?axbtmh=index&error=yes; any other following character leaves name.jsp
			// unchanged.
			if( strDontModify.length() == 0 || strDontModify.charAt(0) == ' ' || strDontModify.charAt(0) == '>' ) 
				finalStr.insert(0, new StringBuffer( "mnrptc?axbtmh=").append(jspStr).append(strDontModify) );
			else if( (strDontModify.charAt(0) == '?') )
				finalStr.insert(0, new StringBuffer( "mnrptc?axbtmh=").append(jspStr).append("&").append(strDontModify.substring( 1 )) );
			else if( (strDontModify.charAt(0) == '"') )	// '"' = 34;
				finalStr.insert(0, new StringBuffer( "mnrptc?axbtmh=").append(jspStr).append(strDontModify) );
			else
				finalStr.insert(0, new StringBuffer( jspStr).append(".jsp").append(strDontModify) );

			outStr = strToModify;

		}
		finalStr.insert(0, outStr);

		str.delete( 0, str.length() );
		str.insert( 0,  finalStr.toString() );
	}

	public JavaRAID getJavaRAIDObject(){
		return SessionObjectHashTable.getJavaRAIDObject( m_SessionKey );
	}

    public String encodeURL(String url) {
		StringBuffer buff = new StringBuffer(url);
		replaceJSP(buff);

		if( buff.toString().indexOf('?') == -1 )
			buff.append("?");
		else
			buff.append("&");
		
		// Only the part before ##### goes into links, so the host IP stays out of URLs; the
		// constructor always appends the separator.
		String sessionKeyToShow = m_SessionKey.substring(0,m_SessionKey.indexOf(SESSION_KEY_SEPARATE));

		buff.append(SESSION_KEY).append("=").append(sessionKeyToShow).append(RANDOM_KEY).append(JavaRAID.getNextRandom());

		return buff.toString();
    }

	public void resetCallInProgress() {
		SessionObjectHashTable.resetCallInProgress( m_SessionKey );
	}
}
