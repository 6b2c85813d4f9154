package dk.lantevik.gamegraph;

/** Reported when an object pool had to grow past its size. */
public class PoolEmptyException extends RuntimeException {
    public PoolEmptyException(String message) {
        super(message);
    }
}
