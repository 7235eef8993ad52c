package com.zendevia.bus

/** Marks a method that receives the bus events its parameter type accepts. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class FwAnalyticCallable
