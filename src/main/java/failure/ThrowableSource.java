package failure;

/**
 * 내부 예외 조회를 위한 베이스 클래스입니다.
 * {@link ThrowableAccess}를 통해 조회됩니다.
 */
public abstract class ThrowableSource {

    protected ThrowableSource() {
    }

    /**
     * Protected, so code outside this package and its subclasses reads the throwable only through
     * ThrowableAccess.
     */
    protected abstract Throwable getThrowable();
}
