/*
 * Encodes outgoing messages with a length field that sits after a run of zero bytes. The parent
 * prepender returns the length header followed by the message; this class then puts
 * lengthFieldOffset zero bytes in front of that.
 */
package org.jboss.netty.handler.codec.frame;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;

public class PushUDPLengthFieldPrepender extends LengthFieldPrepender {

    private final int lengthFieldOffset;

    public PushUDPLengthFieldPrepender(int lengthFieldOffset, int lengthFieldLength) {
        super(lengthFieldLength);
        this.lengthFieldOffset = lengthFieldOffset;
    }

    @Override
    protected Object encode(ChannelHandlerContext ctx, Channel channel,
            Object msg) throws Exception {
        ChannelBuffer header = (ChannelBuffer) super.encode(ctx, channel, msg);
        // The padding buffer takes the header's byte order; with an offset of 0 it stays empty and
        // the output equals the parent's.
        ChannelBuffer offsetBuffer = channel.getConfig().getBufferFactory().getBuffer(header.order(), lengthFieldOffset);
        for (int i = 0; i < lengthFieldOffset; ++i) {
            offsetBuffer.writeByte(0);
        }
        // Example: offset 2, length field 4, 10-byte message gives 2 zero bytes, a 4-byte value
        // 10, then the message, 16 bytes in all.
        header = ChannelBuffers.wrappedBuffer(offsetBuffer, header);
        return header;
    }
}
