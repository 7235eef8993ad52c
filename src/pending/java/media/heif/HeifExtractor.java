package media.heif;

import D2.z_2;

import g3.I_2;
import g3.L_2;
import g3.p_2;
import g3.q_2;
import g3.r_2;

import java.io.IOException;

/**
 * ftyp 박스의 heic 브랜드로 HEIF 이미지를 판별하고,
 * 데이터 읽기는 "image/heif" 형식의 단일 샘플 추출기에 위임하는 Extractor 입니다.
 */
public final class HeifExtractor implements p_2 {

    // HEIF
    private static final int FTYP_MARKER = 0x66747970; // ftyp
    private static final int HEIC_MARKER = 0x68656963; // heic

    private final z_2 scratch = new z_2(4);
    private final L_2 imageReader = new L_2(-1, -1, "image/heif");

    /**
     * 다음 4바이트를 미리 읽고(peek) 지정된 값과 일치하는지 판단합니다.
     */
    private boolean matchesBrand(q_2 input, int brand) throws IOException {
        scratch.P(4);
        input.peekFully(scratch.e(), 0, 4);
        return scratch.I() == brand;
    }

    @Override
    public boolean a(q_2 input) throws IOException {
        // The first 4 bytes are the box size. Skipping them lines the next peek up with the box
        // type.
        input.advancePeekPosition(4);

        // The second check reads the 4 bytes after ftyp, the major brand, so only files whose
        // major brand is heic match. The && skips that check when ftyp fails.
        return matchesBrand(input, FTYP_MARKER)
                && matchesBrand(input, HEIC_MARKER);
    }

    @Override
    public void b(r_2 output) {
        imageReader.b(output);
    }

    @Override
    public int c(q_2 input, I_2 seekPosition) throws IOException {
        return imageReader.c(input, seekPosition);
    }

    @Override
    public void seek(long position, long timeUs) {
        imageReader.seek(position, timeUs);
    }

    @Override
    public void release() {
        // Do nothing.
    }

}
