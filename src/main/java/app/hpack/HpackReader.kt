/*
 * Decodes HPACK header blocks into a list of HeaderEntry values. readHeaders chooses the
 * representation from each leading byte's top bits and resolves indices against StaticTable first,
 * then against a dynamic table. That table is kept newest-first at the end of an array that fills
 * downward. Strings come from readByteString, either as raw bytes or decoded through
 * HuffmanTable's 256-way tree. Every length and index comes from readInt.
 */
package app.hpack

import apkmanager.stringen.v1.StringDecoder
import okio.ByteString
import okio.Okio
import sampling.NodeCursor
import java.io.ByteArrayOutputStream
import java.io.IOException

class HpackReader(input: ByteInput) {
    /**
     * Fields accumulate across readHeaders calls; nothing in this class clears the list.
     */
    val headers = ArrayList<HeaderEntry>()
    /**
     * Live entries occupy slots headIndex+1 to the end, the newest at headIndex+1 and the oldest
     * in the last slot.
     */
    var dynamicTable: Array<HeaderEntry?> = arrayOfNulls(8)
    var headIndex = dynamicTable.size - 1
    var entryCount = 0
    var dynamicSize = 0
    val maxTableSize = 4096
    var tableSizeLimit = maxTableSize
    
    val source = Okio.buffer(input)

    // Reads a whole header block; decoded fields collect in headers.
    fun readHeaders() {
        while (!source.exhausted()) {
            val b = source.readByte().toInt() and 255
            when {
                b == 128 -> throw IOException("index == 0")
                (b and 128) == 128 -> readIndexedHeader(readInt(b, 127) - 1)
                // A byte of exactly 64 means a literal name follows, otherwise the low 6 bits
                // index the name; both forms are also stored in the dynamic table.
                b == 64 -> insertEntry(HeaderEntry(readByteString(), readByteString()))
                (b and 64) == 64 -> insertEntry(HeaderEntry(getEntry(readInt(b, 63) - 1), readByteString()))
                (b and 32) == 32 -> {
                    // Reached only with bits 128 and 64 clear, so the byte is 001xxxxx; shrinking
                    // below the current total evicts at once.
                    tableSizeLimit = readInt(b, 31)
                    if (tableSizeLimit > maxTableSize) {
                        throw IOException("Invalid dynamic table size update " + tableSizeLimit)
                    }
                    if (tableSizeLimit < dynamicSize) {
                        evictEntries(dynamicSize - tableSizeLimit)
                    }
                }
                // These forms add the field without touching the dynamic table; the remaining
                // leading bytes use the low 4 bits as a name index.
                b == 16 || b == 0 -> headers.add(HeaderEntry(readByteString(), readByteString()))
                else -> headers.add(HeaderEntry(getEntry(readInt(b, 15) - 1), readByteString()))
            }
        }
    }

    fun readIndexedHeader(index: Int) {
        if (index >= 0 && index <= StaticTable.entries.size - 1) {
            headers.add(StaticTable.entries[index])
        } else {
            // With 8 slots and one entry stored in slot 7, headIndex is 6, so the first dynamic
            // index maps to 6 + 1 + 0 = 7.
            val dynamicIndex = headIndex + 1 + (index - StaticTable.entries.size)
            if (dynamicIndex < 0 || dynamicIndex >= dynamicTable.size) {
                throw IOException("Header index too large " + (index + 1))
            }
            headers.add(dynamicTable[dynamicIndex]!!)
        }
    }

    fun evictEntries(bytesToEvict: Int): Int {
        var bytesLeftToEvict = bytesToEvict
        var count = 0
        if (bytesLeftToEvict > 0) {
            var i = dynamicTable.size - 1
            // Walks from the oldest slot toward the newest and removes whole entries until enough
            // bytes are freed, so it may free more than asked.
            while (i >= headIndex && bytesLeftToEvict > 0) {
                val entry = dynamicTable[i]!!
                bytesLeftToEvict -= entry.size
                dynamicSize -= entry.size
                entryCount--
                count++
                i--
            }
            // Moves the surviving entries up by count slots so they stay packed against the
            // array's end.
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
        
        // An entry larger than the whole limit empties the table and is not stored, though it
        // still appears in headers.
        if (neededSpace > maxAllowed) {
            dynamicTable.fill(null)
            headIndex = dynamicTable.size - 1
            entryCount = 0
            dynamicSize = 0
        } else {
            val savedBytes = dynamicSize + neededSpace
            // A non-positive argument evicts nothing, so space is freed only when the new total
            // would exceed the limit.
            evictEntries(savedBytes - maxAllowed)
            
            val nextCount = entryCount + 1
            // A full table doubles and its entries move to the upper half; 8 full slots land in
            // 8..15 and headIndex becomes 7.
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
        // The top bit flags Huffman coding and the low 7 bits start the length.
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
                // Only the low bufferedBits bits are ever read, so older bits shifted above them
                // do no harm.
                bufferBits = (bufferBits shl 8) or (encodedBytes[byteIndex].toInt() and 255)
                bufferedBits += 8

                while (bufferedBits >= 8) {
                    @Suppress("UNCHECKED_CAST")
                    val children = currentNode.delegate as Array<NodeCursor>
                    // The next 8 buffered bits pick a child; an inner child consumes all 8, while
                    // a leaf writes its offset as the byte and consumes only its depth, leaving
                    // the rest for a fresh lookup from the root.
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

            // The leftover bits are left-aligned with zero fill; decoding stops at an inner node
            // or at a leaf needing more bits than remain, and those bits are dropped as padding.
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
            return ByteString.of(*decodedBytes)
        } else {
            return source.readByteString(length.toLong())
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
            // For mask 127, the continuation bytes 0x81 then 0x01 give 127 + 1 + (1 shl 7) = 256,
            // low group first.
            while (true) {
                val nextByte = source.readByte().toInt() and 255
                // Checked after each read, so at most five continuation bytes, with shifts 0 to
                // 28, are accepted.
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

object HuffmanTable {
    /**
     * Holds one code per byte symbol, indexed by symbol value; codeLengths holds each code's bit
     * length at the same index, 256 entries each.
     */
    private val codes = intArrayOf(
        0x1ff8, 0x7fffd8, 0xfffffe2, 0xfffffe3, 0xfffffe4, 0xfffffe5, 0xfffffe6, 0xfffffe7,
        0xfffffe8, 0xffffea, 0x3ffffffc, 0xfffffe9, 0xfffffea, 0x3ffffffd, 0xfffffeb, 0xfffffec,
        0xfffffed, 0xfffffee, 0xfffffef, 0xffffff0, 0xffffff1, 0xffffff2, 0x3ffffffe, 0xffffff3,
        0xffffff4, 0xffffff5, 0xffffff6, 0xffffff7, 0xffffff8, 0xffffff9, 0xffffffa, 0xffffffb,
        0x14, 0x3f8, 0x3f9, 0xffa, 0x1ff9, 0x15, 0xf8, 0x7fa,
        0x3fa, 0x3fb, 0xf9, 0x7fb, 0xfa, 0x16, 0x17, 0x18,
        0x0, 0x1, 0x2, 0x19, 0x1a, 0x1b, 0x1c, 0x1d,
        0x1e, 0x1f, 0x5c, 0xfb, 0x7ffc, 0x20, 0xffb, 0x3fc,
        0x1ffa, 0x21, 0x5d, 0x5e, 0x5f, 0x60, 0x61, 0x62,
        0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69, 0x6a,
        0x6b, 0x6c, 0x6d, 0x6e, 0x6f, 0x70, 0x71, 0x72,
        0xfc, 0x73, 0xfd, 0x1ffb, 0x7fff0, 0x1ffc, 0x3ffc, 0x22,
        0x7ffd, 0x3, 0x23, 0x4, 0x24, 0x5, 0x25, 0x26,
        0x27, 0x6, 0x74, 0x75, 0x28, 0x29, 0x2a, 0x7,
        0x2b, 0x76, 0x2c, 0x8, 0x9, 0x2d, 0x77, 0x78,
        0x79, 0x7a, 0x7b, 0x7ffe, 0x7fc, 0x3ffd, 0x1ffd, 0xffffffc,
        0xfffe6, 0x3fffd2, 0xfffe7, 0xfffe8, 0x3fffd3, 0x3fffd4, 0x3fffd5, 0x7fffd9,
        0x3fffd6, 0x7fffda, 0x7fffdb, 0x7fffdc, 0x7fffdd, 0x7fffde, 0xffffeb, 0x7fffdf,
        0xffffec, 0xffffed, 0x3fffd7, 0x7fffe0, 0xffffee, 0x7fffe1, 0x7fffe2, 0x7fffe3,
        0x7fffe4, 0x1fffdc, 0x3fffd8, 0x7fffe5, 0x3fffd9, 0x7fffe6, 0x7fffe7, 0xffffef,
        0x3fffda, 0x1fffdd, 0xfffe9, 0x3fffdb, 0x3fffdc, 0x7fffe8, 0x7fffe9, 0x1fffde,
        0x7fffea, 0x3fffdd, 0x3fffde, 0xfffff0, 0x1fffdf, 0x3fffdf, 0x7fffeb, 0x7fffec,
        0x1fffe0, 0x1fffe1, 0x3fffe0, 0x1fffe2, 0x7fffed, 0x3fffe1, 0x7fffee, 0x7fffef,
        0xfffea, 0x3fffe2, 0x3fffe3, 0x3fffe4, 0x7ffff0, 0x3fffe5, 0x3fffe6, 0x7ffff1,
        0x3ffffe0, 0x3ffffe1, 0xfffeb, 0x7fff1, 0x3fffe7, 0x7ffff2, 0x3fffe8, 0x1ffffec,
        0x3ffffe2, 0x3ffffe3, 0x3ffffe4, 0x7ffffde, 0x7ffffdf, 0x3ffffe5, 0xfffff1, 0x1ffffed,
        0x7fff2, 0x1fffe3, 0x3ffffe6, 0x7ffffe0, 0x7ffffe1, 0x3ffffe7, 0x7ffffe2, 0xfffff2,
        0x1fffe4, 0x1fffe5, 0x3ffffe8, 0x3ffffe9, 0xffffffd, 0x7ffffe3, 0x7ffffe4, 0x7ffffe5,
        0xfffec, 0xfffff3, 0xfffed, 0x1fffe6, 0x3fffe9, 0x1fffe7, 0x1fffe8, 0x7ffff3,
        0x3fffea, 0x3fffeb, 0x1ffffee, 0x1ffffef, 0xfffff4, 0xfffff5, 0x3ffffea, 0x7ffff4,
        0x3ffffeb, 0x7ffffe6, 0x3ffffec, 0x3ffffed, 0x7ffffe7, 0x7ffffe8, 0x7ffffe9, 0x7ffffea,
        0x7ffffeb, 0xffffffe, 0x7ffffec, 0x7ffffed, 0x7ffffee, 0x7ffffef, 0x7fffff0, 0x3ffffee
    )

    private val codeLengths = byteArrayOf(
        13, 23, 28, 28, 28, 28, 28, 28, 28, 24, 30, 28, 28, 30, 28, 28,
        28, 28, 28, 28, 28, 28, 30, 28, 28, 28, 28, 28, 28, 28, 28, 28,
        6, 10, 10, 12, 13, 6, 8, 11, 10, 10, 8, 11, 8, 6, 6, 6,
        5, 5, 5, 6, 6, 6, 6, 6, 6, 6, 7, 8, 15, 6, 12, 10,
        13, 6, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
        7, 7, 7, 7, 7, 7, 7, 7, 8, 7, 8, 13, 19, 13, 14, 6,
        15, 5, 6, 5, 6, 5, 6, 6, 6, 5, 7, 7, 6, 6, 6, 5,
        6, 7, 6, 5, 5, 6, 7, 7, 7, 7, 7, 15, 11, 14, 13, 28,
        20, 22, 20, 20, 22, 22, 22, 23, 22, 23, 23, 23, 23, 23, 24, 23,
        24, 24, 22, 23, 24, 23, 23, 23, 23, 21, 22, 23, 22, 23, 23, 24,
        22, 21, 20, 22, 22, 23, 23, 21, 23, 22, 22, 24, 21, 22, 23, 23,
        21, 21, 22, 21, 23, 22, 23, 23, 20, 22, 22, 22, 23, 22, 22, 23,
        26, 26, 20, 19, 22, 23, 22, 25, 26, 26, 26, 27, 27, 26, 24, 25,
        19, 21, 26, 27, 27, 26, 27, 24, 21, 21, 26, 26, 28, 27, 27, 27,
        20, 24, 20, 21, 22, 21, 21, 23, 22, 22, 25, 25, 24, 24, 26, 23,
        26, 27, 26, 26, 27, 27, 27, 27, 27, 28, 27, 27, 27, 27, 27, 26
    )

    /**
     * The decoder treats a node whose delegate is null as a leaf, and casts any other delegate to
     * a 256-entry child array.
     */
    val root = NodeCursor()

    init {
        for (symbol in codes.indices) {
            addCode(symbol, codes[symbol], codeLengths[symbol].toInt())
        }
    }

    // Places the symbol's leaf under every byte value that starts with its last bits.
    private fun addCode(symbol: Int, code: Int, codeLength: Int) {
        val terminal = NodeCursor(symbol, codeLength)
        var length = codeLength
        var current = root
        // Each full 8-bit group above the last 1 to 8 bits selects or creates an inner node; a
        // 13-bit code takes one step with index code ushr 5, leaving 5 bits.
        while (length > 8) {
            length -= 8
            val index = (code ushr length) and 255
            @Suppress("UNCHECKED_CAST")
            val children = current.delegate as Array<NodeCursor?>
            current = children[index] ?: NodeCursor().also { children[index] = it }
        }
        val shift = 8 - length
        val start = (code shl shift) and 255
        @Suppress("UNCHECKED_CAST")
        val children = current.delegate as Array<NodeCursor?>
        // For 5 remaining bits, shift is 3 and 8 consecutive slots from start point to the same
        // leaf, whatever bits follow.
        children.fill(terminal, start, start + (1 shl shift))
    }
}
