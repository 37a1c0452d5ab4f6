package com.torvevia.components.explorer.model.event;

/**
 * This exception may be thrown by an error that occured during the processing of a component event
 * by an ActionListener implementation. If thrown, the exception must be caught and no further processing
 * of this event or listener must occur.
 * 
 *
 */
public class AbortProcessingException extends Exception
{
	/**
	 * Checked exception, so every processAction caller must catch or declare it. Changing this UID
	 * breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 3706136389722685104L;
	
	/**
     * <p>Construct a new exception with <code>null</code> as its detail message.</p>
     */
    public AbortProcessingException() {

        super();

    }

    /**
     * <p>Construct a new exception with the specified detail message.</p>
     *
     * @param message The detail message
     */
    public AbortProcessingException(String message) {

        super(message);

    }
}
