package com.zendevia.feed.internal.remote.mapper

/**
 * The provider mapper LivestreamProviderInfoMapper is given; the tree calls none of its members
 * (the info mapper maps the provider's name itself).
 */
internal class LivestreamProviderMapper
