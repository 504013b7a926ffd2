package com.mellario.codec;

/** Same decoding as PacketDecoder, used for objects stored in the byte cache. */
public class StructDecoder<T> extends PacketDecoder<T> {
}
