package com.mojang.serialization;

/** Stand-in for the codec library's MapCodec; nothing here encodes with it. */
public class MapCodec<A> {
}
