/*
 * Contract for a page: write its whole HTML reply into the buffer.
 */
package RALMEFEN;

	public interface AMIServletInterface  {
    	public void AMIService(RALMEFENRequest request,RALMEFENResponse response,StringBuffer out) ;
	}
