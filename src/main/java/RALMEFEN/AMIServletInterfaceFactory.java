/*
 * Creates the page object named by the axbtmh parameter as a class in CaltaVan; a missing name or
 * any failure becomes an InstantiationException.
 */
package RALMEFEN;

import CommonClasses.CommonStrings;

	public class AMIServletInterfaceFactory implements CommonStrings{
		public static AMIServletInterface getAMIServletInterface( RALMEFENRequest request ) throws InstantiationException {
			try {
	    		return (AMIServletInterface)Class.forName(new String("CaltaVan.").concat( String.valueOf( request.getParameter("axbtmh") ) )).newInstance();
			} catch( Exception e) {
				throw new InstantiationException();
			}

		}
	}
