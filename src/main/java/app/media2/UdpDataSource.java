/*
 * Reads datagrams from the UDP host and port in the request URI, and joins the group when the
 * address is multicast. open binds a socket to that address with a receive timeout and returns -1
 * because the length is unknown. read receives a new packet only when the last one is used up and
 * hands out its bytes over as many calls as needed. close leaves the group, closes the socket and
 * ends the transfer.
 */
package app.media2;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

public final class UdpDataSource extends BaseDataSource {
	
	public UdpDataSource(int timeout) {
		super(true);
		timeoutMs = timeout;
		// Each received packet holds at most 2000 bytes; DatagramPacket cuts longer datagrams to
		// that size.
		buffer = new byte[2000];
		packet = new DatagramPacket(buffer, 0, 2000);
	}
	
	@Override
	public final Uri getUri()
	{
		return uri;
	}

	@Override
	public final void close() {
		uri = null;
		final var mc = this.multicastSocket;
		if (mc != null) {
			try {
			    // A failure to leave the group is ignored, so the socket below is still closed.
			    mc.leaveGroup(address);
			}
			catch (IOException e) {
			}
			multicastSocket = null;
		}
		
		final var datagram = this.datagramSocket;
		if (datagram != null) {
			datagram.close();
			this.datagramSocket = null;
		}
		
		this.address = null;
		packetRemaining = 0;
		if (opened) {
			opened = false;
			transferEnded();
		}
	}

	@Override
	public final int read(byte[] buffer, int offset, int readLength) throws UdpSourceException {
        if(readLength == 0)
            return 0;
        final var packet = this.packet;
		if (packetRemaining == 0) {
			try {
				datagramSocket.receive(packet);
			}
			catch (SocketTimeoutException e) {
				// A receive timeout maps to code 2002 and any other I/O failure to 2001.
				throw new UdpSourceException(2002, e);
			}
			catch (IOException e) {
				throw new UdpSourceException(2001, e);
			}

			// The whole packet is counted as transferred when it arrives, not on each read call.
			bytesTransferred(this.packetRemaining = packet.getLength());
		}
        // Copy the unread tail of the last received packet.
        int i = packet.getLength();
        final int r = packetRemaining;
        int toRead = Math.min(r, readLength);
        // Example: a 1200-byte packet read 500 bytes at a time copies from offsets 1200-1200=0,
        // 1200-700=500 and then 1200-200=1000, the last read taking 200 bytes.
        System.arraycopy(this.buffer, i - r, buffer, offset, toRead);
        packetRemaining -= toRead;
        return toRead;
	}

	@Override
	public final long open(PushRegistry registry) throws UdpSourceException {
        final var str = (uri = registry.uri).getHost();
        str.getClass();
        final int port = uri.getPort();
        transferInitializing();
		try {
            address = InetAddress.getByName(str);
			final var socketAddress = new InetSocketAddress(address, port);
        
        if (address.isMulticastAddress()) {
            multicastSocket = new MulticastSocket(socketAddress);
            multicastSocket.joinGroup(address);
            datagramSocket = multicastSocket;
        } else {
            datagramSocket = new DatagramSocket(socketAddress);
        }

        datagramSocket.setSoTimeout(timeoutMs);
		}
        catch(final SecurityException e) {
            throw new UdpSourceException(2006, e);
        }
        catch(final IOException e) {
            throw new UdpSourceException(2001, e);
        }
        opened = true;
        transferStarted(registry);
        return -1L;
	}
	
    public final byte[] buffer;
	public final DatagramPacket packet;
	public Uri uri;
	public MulticastSocket multicastSocket;
	public int packetRemaining;
	public DatagramSocket datagramSocket;
	public InetAddress address;
    public boolean opened;
	public final int timeoutMs;
}
