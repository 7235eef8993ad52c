package failure;

/**
 * {@link ThrowableSource}의 예외를 조회하기 위한 접근 게이트입니다.
 */
public final class ThrowableAccess {

    public static Throwable throwableOf(ThrowableSource source) {
        // The source is not checked, so a null source throws NullPointerException here.
        return source.getThrowable();
    }
}
