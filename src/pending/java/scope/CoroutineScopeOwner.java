package scope;

import org.jetbrains.annotations.NotNull;

import zk.h0_2;
import zk.l0_2;

/**
 * 스코프 객체를 제공하는 인터페이스입니다.
 */
public interface CoroutineScopeOwner extends h0_2, Dk.c_2 {

    /**
     * 해당 오너가 가진 스코프 객체를 제공합니다.
     *
     * @return 스코프 객체
     */
    @NotNull
    l0_2 getScope();
}
