/*
 * Converts between Kotlin strings and UTF-8 bytes by hand, with tight loops for runs of ASCII. The
 * encoder turns each UTF-16 char or valid surrogate pair into one to four bytes and writes '?' for
 * a lone surrogate. The decoder checks lead and continuation bytes, and it writes U+FFFD for
 * truncated, overlong, surrogate or out-of-range sequences. Both functions fill an oversized
 * buffer and return only the filled part.
 */
package app.utf8

/**
 * 高效的UTF-8字符串转字节数组
 */
fun String.toUtf8Bytes(): ByteArray {
    // No char yields more than three bytes, and a pair yields four bytes from two chars, so length
    // times four always fits.
    val buffer = ByteArray(this.length * 4) // 最大缓冲区
    var bufferIndex = 0

    var index = 0
    val len = this.length

    while (index < len) {
        val c = this[index]

        // ASCII 字符优化
        if (c < '\u0080') {
            buffer[bufferIndex++] = c.code.toByte()
            index++

            // 批量处理后续ASCII字符
            while (index < len && this[index] < '\u0080') {
                buffer[bufferIndex++] = this[index++].code.toByte()
            }
        } else {
            // 处理非ASCII字符
            if (c < '\u0800') {
                // 2字节
                buffer[bufferIndex++] = (0xC0 or (c.code shr 6)).toByte()
                // Example: 'é' U+00E9 gives 0xC0 or 0x03 = 0xC3, then 0x80 or 0x29 = 0xA9.
                buffer[bufferIndex++] = (0x80 or (c.code and 0x3F)).toByte()
                index++
            } else if (c >= '\uD800' && c <= '\uDFFF') {
                // 处理代理对
                if (c <= '\uDBFF' && index + 1 < len) {
                    val next = this[index + 1]
                    if (next >= '\uDC00' && next <= '\uDFFF') {
                        // 有效的代理对
                        val codePoint = ((c.code shl 10) + next.code - 0x35fdc00)
                        // 0x35FDC00 folds (0xD800 shl 10) + 0xDC00 - 0x10000 into one constant.
                        // For U+1F600, stored as D83D DE00: 0x360F400 + 0xDE00 - 0x35FDC00 =
                        // 0x1F600, written as F0 9F 98 80.
                        buffer[bufferIndex++] = (0xF0 or (codePoint shr 18)).toByte()
                        buffer[bufferIndex++] = (0x80 or ((codePoint shr 12) and 0x3F)).toByte()
                        buffer[bufferIndex++] = (0x80 or ((codePoint shr 6) and 0x3F)).toByte()
                        buffer[bufferIndex++] = (0x80 or (codePoint and 0x3F)).toByte()
                        index += 2
                        continue
                    }
                }
                // 无效的代理对
                buffer[bufferIndex++] = '?'.code.toByte()
                index++
            } else {
                // 3字节
                buffer[bufferIndex++] = (0xE0 or (c.code shr 12)).toByte()
                buffer[bufferIndex++] = (0x80 or ((c.code shr 6) and 0x3F)).toByte()
                buffer[bufferIndex++] = (0x80 or (c.code and 0x3F)).toByte()
                index++
            }
        }
    }

    return buffer.copyOf(bufferIndex)
}

/**
 * 高效的UTF-8字节数组转字符串
 */
fun ByteArray.fromUtf8Bytes(): String {
    // Each byte yields at most one char, and a four-byte sequence yields two, so the byte count is
    // enough room.
    val charArray = CharArray(this.size)
    var charIndex = 0

    var index = 0
    val len = this.size

    while (index < len) {
        val byte1 = this[index]

        // ASCII 字符优化
        if (byte1 >= 0) {
            // Byte is signed, so a non-negative value means 0x00–0x7F.
            charArray[charIndex++] = byte1.toInt().toChar()
            index++

            // 批量处理后续ASCII字符
            while (index < len && this[index] >= 0) {
                charArray[charIndex++] = this[index++].toInt().toChar()
            }
        } else {
            // 处理多字节字符
            when {
                // 2字节序列
                byte1.toInt() shr 5 == -2 -> {
                    // Matches leads 0xC0–0xDF, because 110xxxxx as a negative Int shifted right by
                    // 5 is -2. A lead at the last index becomes U+FFFD by itself.
                    if (index + 1 >= len) {
                        charArray[charIndex++] = '\uFFFD'
                        index += 1
                    } else {
                        val byte2 = this[index + 1]
                        if ((byte2.toInt() and 0xC0) == 0x80) {
                            // XOR with 0xF80 cancels the sign extension and the marker bits. For
                            // C3 A9: 0xFFFFF0C0 xor 0xFFFFFFA9 = 0xF69, and xor 0xF80 gives 0xE9.
                            val codePoint = ((byte1.toInt() shl 6) xor byte2.toInt() xor 0xF80)
                            // Below 0x80 is an overlong form such as C0 80; both bytes are still
                            // consumed.
                            if (codePoint < 0x80) {
                                charArray[charIndex++] = '\uFFFD'
                            } else {
                                charArray[charIndex++] = codePoint.toChar()
                            }
                            index += 2
                        } else {
                            charArray[charIndex++] = '\uFFFD'
                            // Only the lead is skipped, so the bad byte is read again as a new
                            // start; the three- and four-byte branches do the same.
                            index += 1
                        }
                    }
                }
                // 3字节序列
                byte1.toInt() shr 4 == -2 -> {
                    // Matches leads 0xE0–0xEF. With fewer than two bytes left, the lead and at
                    // most one continuation byte collapse into a single U+FFFD.
                    if (index + 2 >= len) {
                        charArray[charIndex++] = '\uFFFD'
                        index += 1
                        if (index < len && (this[index].toInt() and 0xC0) == 0x80) {
                            index += 1
                        }
                    } else {
                        val byte2 = this[index + 1]
                        val byte3 = this[index + 2]
                        if ((byte2.toInt() and 0xC0) != 0x80) {
                            charArray[charIndex++] = '\uFFFD'
                            index += 1
                        } else if ((byte3.toInt() and 0xC0) != 0x80) {
                            charArray[charIndex++] = '\uFFFD'
                            index += 2
                        } else {
                            // The constant cancels the sign extension and the markers, as 0xF80
                            // does for two bytes; E4 B8 AD yields 0x4E2D.
                            val codePoint = (
                                    ((byte1.toInt() shl 12) xor
                                            (byte2.toInt() shl 6) xor
                                            byte3.toInt() xor
                                            0xfffe1f80.toInt()))
                            // Below 0x800 is overlong, and 0xD800–0xDFFF would leave a lone
                            // surrogate in the result.
                            if (codePoint < 0x800) {
                                charArray[charIndex++] = '\uFFFD'
                            } else if (codePoint in 0xD800..0xDFFF) {
                                // 代理区范围，无效
                                charArray[charIndex++] = '\uFFFD'
                            } else {
                                charArray[charIndex++] = codePoint.toChar()
                            }
                            index += 3
                        }
                    }
                }
                // 4字节序列（代理对）
                byte1.toInt() shr 3 == -2 -> {
                    // Matches leads 0xF0–0xF7. If the input ends early, one U+FFFD swallows the
                    // lead and the continuation bytes that follow it.
                    if (index + 3 >= len) {
                        charArray[charIndex++] = '\uFFFD'
                        index += 1

                        // 跳过无效的后续字节
                        var j = 1
                        while (j < 4 && index < len) {
                            if ((this[index].toInt() and 0xC0) != 0x80) break
                            index++
                            j++
                        }
                    } else {
                        val byte2 = this[index + 1]
                        val byte3 = this[index + 2]
                        val byte4 = this[index + 3]

                        if ((byte2.toInt() and 0xC0) != 0x80) {
                            charArray[charIndex++] = '\uFFFD'
                            index += 1
                        } else if ((byte3.toInt() and 0xC0) != 0x80) {
                            charArray[charIndex++] = '\uFFFD'
                            index += 2
                        } else if ((byte4.toInt() and 0xC0) != 0x80) {
                            charArray[charIndex++] = '\uFFFD'
                            index += 3
                        } else {
                            // For F0 9F 98 80 the shifted XOR chain gives 0x39E980, and xor
                            // 0x381F80 leaves 0x1F600.
                            val codePoint = (
                                    ((byte1.toInt() shl 18) xor
                                            (byte2.toInt() shl 12) xor
                                            (byte3.toInt() shl 6) xor
                                            byte4.toInt() xor
                                            0x381F80))
                            // Leads 0xF5–0xF7, or F4 with a second byte of 0x90 or more, exceed
                            // 0x10FFFF; values below 0x10000 are overlong.
                            if (codePoint > 0x10FFFF) {
                                charArray[charIndex++] = '\uFFFD'
                            } else if (codePoint in 0xD800..0xDFFF) {
                                // 代理对范围，无效
                                charArray[charIndex++] = '\uFFFD'
                            } else if (codePoint < 0x10000) {
                                charArray[charIndex++] = '\uFFFD'
                            } else {
                                // 有效的4字节字符
                                if (codePoint == 0xFFFD) {
                                    // 替换字符
                                    charArray[charIndex++] = '\uFFFD'
                                } else {
                                    // 0xD7C0 is 0xD800 minus (0x10000 shr 10), so subtracting
                                    // 0x10000 is folded in: 0x1F600 gives 0xD83D and 0xDE00.
                                    val high = ((codePoint ushr 10) + 0xD7C0)
                                    val low = ((codePoint and 0x3FF) + 0xDC00)
                                    charArray[charIndex++] = high.toChar()
                                    charArray[charIndex++] = low.toChar()
                                }
                            }
                            index += 4
                        }
                    }
                }
                // 无效的UTF-8起始字节
                else -> {
                    charArray[charIndex++] = '\uFFFD' // 替换字符
                    index++ // 无效字节只前进1个字节
                }
            }
        }
    }

    return String(charArray, 0, charIndex)
}
