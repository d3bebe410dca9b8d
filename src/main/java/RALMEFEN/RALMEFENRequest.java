/*
 * Parses a raw name=value&name=value string into a table of value lists on the first lookup. Later
 * single and multi-valued lookups are answered from that table. Values are stored as given, with
 * no decoding.
 */
package RALMEFEN;

import CommonClasses.CommonStrings;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

import unnamed.JavaRAID;

public class RALMEFENRequest {

    private String m_ParamList = null;

	/**
	 * Both characters come back as tokens; charAt(1) is the pair separator.
	 */
	private final String DELIMIT_STR = "=&";
	private static final String strOEMSpecificPageNames ;
	
	static {
		// pages whose class name gets the OEM name appended
		strOEMSpecificPageNames = new StringBuffer(",")
											.append( "LogicalConfig,OpenServer,PhysicalConfig,Title,adapterScan,menuleftframe,ConfArray,ConfDisplay,NewLDConfig,")
											.toString();	
	}

    Hashtable paramHash = null;

    public RALMEFENRequest( String paramList ) {
		// The appended & ends the last pair, so its value is followed by a separator like every
		// other pair.
		m_ParamList = String.valueOf(paramList).concat("&");
    }

	private void createParamHash(){
		paramHash =  new Hashtable();
		StringTokenizer tok = new StringTokenizer( m_ParamList, DELIMIT_STR, true );
		try {
			while( tok.hasMoreTokens() ) {
				String param = tok.nextToken(); 
				// The token after a name must be = or &; any other token stops parsing, and pairs
				// read before it are kept.
				if( DELIMIT_STR.indexOf( tok.nextToken() ) == -1 )
					return;
				String value = tok.nextToken();
				// Names are listed between commas, so Title matches ,Title, but Titl does not; a
				// match gets the OEM name appended, which changes the class the factory loads.
				if( param.equals("axbtmh") && strOEMSpecificPageNames.lastIndexOf( new StringBuffer(",").append(value).append(",").toString() ) != -1 )
					value =new String( value ).concat(String.valueOf(CommonStrings.OEM_NAME_STR[JavaRAID.getOEM_ID()]));
				// In b=& the value token is the & itself, so the value becomes empty and that & is
				// not consumed a second time.
				if( value.equals( DELIMIT_STR.charAt(1) + "" ) )
					value = "";
				else			// for non-null values consume the last delimit pair.
					tok.nextToken();

				ArrayList multiParam = null;
				// A repeated name adds to one list, in arrival order.
				if(( multiParam = (ArrayList)paramHash.get( param )) == null )
					multiParam = new ArrayList();
				multiParam.add( value );

				paramHash.put( param, multiParam );
			}
		}
		catch( Exception e ) {
			// A name with no value leaves nextToken nothing to return and lands here; pairs parsed
			// earlier stay in the table.
			System.out.println( "error:: parameter problem in::" + m_ParamList );	
		}
	}

    public String getParameter( String param ) {
		if( paramHash == null )
			createParamHash();

		ArrayList  list = (ArrayList)paramHash.get( param );
		if( list == null ) 
			return null;
		else
			return (String)list.get(0);
    }

	public String[] getParameterValues( String param ) {
		if( paramHash == null )
			createParamHash();

		ArrayList  list = (ArrayList)paramHash.get( param );
		if( list == null ) 
			return null;
		else {
			String[] str = new String[list.size()];
			for( int i = 0; i < str.length; i++ )
				str[i] = (String)list.get(i);
			return str;
		}
		
	}

	private void createParamHashMultipart(){
		new BufferedReader( new StringReader( m_ParamList ) );
		byte [] line = new byte[128];
	}
}
