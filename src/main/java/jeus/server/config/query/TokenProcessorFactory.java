/*
 * Chooses the token processor for an environment's operation: READ gets ReaderProcessor, CREATE
 * gets FillerProcessor, and UPDATE and DELETE get CheckerProcessor. When env reports no next
 * token, the chosen processor is wrapped in LastTokenProcessor together with env's target. Any
 * other operation throws UnsupportedOperationException.
 */
package jeus.server.config.query;

public class TokenProcessorFactory {

    public static TokenProcessor getTokenProcessor(ProcessingEnvironment env) {
        if (env.getOperation() == Operation.READ) {
            return new ReaderProcessor();
        } else if (env.getOperation() == Operation.CREATE) {
            if (env.hasNext()) {
                return new FillerProcessor();
            } else {
                return new LastTokenProcessor(env.getTarget(), new FillerProcessor());
            }
        } else if (env.getOperation() == Operation.UPDATE) {
            if (env.hasNext()) {
                return new CheckerProcessor();
            } else {
                return new LastTokenProcessor(env.getTarget(), new CheckerProcessor());
            }
        } else if (env.getOperation() == Operation.DELETE) {
            if (env.hasNext()) {
                return new CheckerProcessor();
            } else {
                return new LastTokenProcessor(env.getTarget(), new CheckerProcessor());
            }
        }

        throw new UnsupportedOperationException();
    }
}
