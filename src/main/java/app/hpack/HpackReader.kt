package app.hpack

import apkmanager.stringen.v1.StringDecoder
import io.ByteSource
import io.ByteString
import sampling.NodeCursor
import java.io.ByteArrayOutputStream
import java.io.IOException

class HpackReader(input: ByteInput) {
    val headers = ArrayList<HeaderEntry>()
    var dynamicTable: Array<HeaderEntry?> = arrayOfNulls(8)
    var headIndex = dynamicTable.size - 1
    var entryCount = 0
    var dynamicSize = 0
    val maxTableSize = 4096
    var tableSizeLimit = maxTableSize
    
    val source = ByteSource(input)

    fun evictEntries(bytesToEvict: Int): Int {
        var bytesLeftToEvict = bytesToEvict
        var count = 0
        if (bytesLeftToEvict > 0) {
            var i = dynamicTable.size - 1
            while (i >= headIndex && bytesLeftToEvict > 0) {
                val entry = dynamicTable[i]!!
                bytesLeftToEvict -= entry.size
                dynamicSize -= entry.size
                entryCount--
                count++
                i--
            }
            System.arraycopy(dynamicTable, headIndex + 1, dynamicTable, headIndex + 1 + count, entryCount)
            headIndex += count
        }
        return count
    }

    fun getEntry(index: Int): ByteString {
        return if (index >= 0 && index <= StaticTable.entries.size - 1) {
            StaticTable.entries[index].bytes
        } else {
            val dynamicIndex = headIndex + 1 + (index - StaticTable.entries.size)
            if (dynamicIndex >= 0 && dynamicIndex < dynamicTable.size) {
                dynamicTable[dynamicIndex]!!.bytes
            } else {
                throw IOException(StringBuilder(StringDecoder._se_v1("").intern()).apply { append(index + 1) }.toString())
            }
        }
    }

    fun insertEntry(entry: HeaderEntry) {
        headers.add(entry)
        val neededSpace = entry.size
        val maxAllowed = tableSizeLimit
        
        if (neededSpace > maxAllowed) {
            dynamicTable.fill(null)
            headIndex = dynamicTable.size - 1
            entryCount = 0
            dynamicSize = 0
        } else {
            val savedBytes = dynamicSize + neededSpace
            evictEntries(savedBytes - maxAllowed)
            
            val nextCount = entryCount + 1
            if (nextCount > dynamicTable.size) {
                val newTable = arrayOfNulls<HeaderEntry>(dynamicTable.size * 2)
                System.arraycopy(dynamicTable, 0, newTable, dynamicTable.size, dynamicTable.size)
                headIndex = dynamicTable.size - 1
                dynamicTable = newTable
            }
            dynamicTable[headIndex--] = entry
            entryCount++
            dynamicSize += neededSpace
        }
    }

    fun readByteString(): ByteString {
        val firstByte = source.readByte()
        val isHuffmanEncoded = (firstByte.toInt() and 128) == 128
        val length = readInt(firstByte.toInt() and 255, 127)

        if (isHuffmanEncoded) {
            source.require(length.toLong())
            val encodedBytes = source.buffer.readByteArray(length.toLong())
            
            // Walk the Huffman tree one byte of input at a time
            val byteStream = ByteArrayOutputStream()
            val rootNode = HuffmanTable.root
            var currentNode = rootNode
            var bufferBits = 0
            var bufferedBits = 0

            for (byteIndex in encodedBytes.indices) {
                bufferBits = (bufferBits shl 8) or (encodedBytes[byteIndex].toInt() and 255)
                bufferedBits += 8

                while (bufferedBits >= 8) {
                    @Suppress("UNCHECKED_CAST")
                    val children = currentNode.delegate as Array<NodeCursor>
                    currentNode = children[(bufferBits ushr (bufferedBits - 8)) and 255]

                    if (currentNode.delegate != null) {
                        bufferedBits -= 8
                    } else {
                        byteStream.write(currentNode.offset)
                        bufferedBits -= currentNode.depth
                        currentNode = rootNode
                    }
                }
            }

            while (bufferedBits > 0) {
                @Suppress("UNCHECKED_CAST")
                val children = currentNode.delegate as Array<NodeCursor>
                val paddedChild = children[(bufferBits shl (8 - bufferedBits)) and 255]

                if (paddedChild.delegate != null || paddedChild.depth > bufferedBits) {
                    break
                }

                byteStream.write(paddedChild.offset)
                bufferedBits -= paddedChild.depth
                currentNode = rootNode
            }

            val decodedBytes = byteStream.toByteArray()
            return ByteString(decodedBytes.copyOf(decodedBytes.size))
        } else {
            return source.readByteString(length)
        }
    }

    // Reads an integer with an n-bit prefix followed by 7-bit continuation bytes
    fun readInt(firstByte: Int, prefixMask: Int): Int {
        val value = firstByte and prefixMask
        if (value < prefixMask) {
            return value
        } else {
            var result = prefixMask.toLong()
            var shift = 0
            while (true) {
                val nextByte = source.readByte().toInt() and 255
                if (shift > 28) {
                    throw IOException("HPACK integer too large")
                }
                if ((nextByte and 128) == 0) {
                    result += nextByte.toLong() shl shift
                    if (result > Int.MAX_VALUE) {
                        throw IOException("HPACK integer too large")
                    }
                    return result.toInt()
                }
                result += (nextByte and 127).toLong() shl shift
                if (result > Int.MAX_VALUE) {
                    throw IOException("HPACK integer too large")
                }
                shift += 7
            }
        }
    }
}
