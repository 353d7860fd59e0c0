package com.fennolor.unisdk.configs;

import android.content.Context;

import com.fennolor.unisdk.utils.FennolorUtils;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells which optional modules are on: the game's list resource, overridden by the entries that
 * the game sets later through SET_GLOBAL_CONFIG.
 */
public final class FennolorAbroadThirdPlatformConfig {

    /** ID of the USDK block in the APK Signing Block. */
    public static final int USDK_BLOCK_ID = 0x5553444b;
    /** Key of the Daizong sub channel in the USDK block's JSON object. */
    public static final String DAIZONG_SUB_CHANNEL_KEY = "daizongSubChannel";

    private static final byte[] SIGNING_BLOCK_MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private static FennolorAbroadThirdPlatformConfig sInstance;

    private final Context mContext;
    private final Set<String> mPlatforms = new HashSet<>();
    private final HashMap<String, String> mGlobalConfig = new HashMap<>();

    private FennolorAbroadThirdPlatformConfig(Context context) {
        mContext = context;
        String list = FennolorUtils.getResStringByName(context, FennolorParametersKey.CONFIG_KEY_THIRD_PLATFORMS, "");
        for (String name : list.split(",")) {
            mPlatforms.add(name.trim());
        }
    }

    /**
     * @return the config of the context's application, made once for it
     */
    public static synchronized FennolorAbroadThirdPlatformConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new FennolorAbroadThirdPlatformConfig(app);
        }
        return sInstance;
    }

    public synchronized boolean getSupportThirdPlatform(String name) {
        String global = mGlobalConfig.get(name);
        return global != null ? "true".equals(global) : mPlatforms.contains(name);
    }

    public boolean isCrashSightEnable() {
        return getSupportThirdPlatform("CrashSight");
    }

    public boolean isTapTapLoginEnabled() {
        return getSupportThirdPlatform("TapTapLogin");
    }

    public boolean isRangersAppLogEnabled() {
        return getSupportThirdPlatform("RangersAppLog");
    }

    public boolean isGDTActionEnabled() {
        return getSupportThirdPlatform("GDTAction");
    }

    /**
     * The game's entries ("true"/"false" under a module's name) win over the list resource.
     */
    public synchronized void setGlobalConfig(HashMap<String, String> config) {
        if (config != null) {
            mGlobalConfig.putAll(config);
        }
    }

    /**
     * @return the Daizong sub channel that the USDK block of the app's APK Signing Block holds,
     * "" when the file, block, entry or key is missing
     */
    public String getDaizongSubChannelInUSDKSignBlock() {
        try (RandomAccessFile apk = new RandomAccessFile(mContext.getApplicationInfo().sourceDir, "r")) {
            byte[] value = findSigningBlockValue(apk, USDK_BLOCK_ID);
            return value == null ? "" : new JSONObject(new String(value, StandardCharsets.UTF_8)).optString(DAIZONG_SUB_CHANNEL_KEY, "");
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] findSigningBlockValue(RandomAccessFile apk, int blockId) throws Exception {
        // The End of Central Directory record: 22 bytes and a comment of up to 65535 bytes.
        long length = apk.length();
        int tailSize = (int) Math.min(length, 22 + 65535);
        ByteBuffer tail = read(apk, length - tailSize, tailSize);
        int eocd = -1;
        for (int i = tailSize - 22; i >= 0; i--) {
            if (tail.getInt(i) == 0x06054b50) {
                eocd = i;
                break;
            }
        }
        if (eocd < 0) {
            return null;
        }
        long centralDirOffset = tail.getInt(eocd + 16) & 0xffffffffL;
        if (centralDirOffset < 24) {
            return null;
        }
        // The signing block ends with its size (8 bytes) and the magic, right before the
        // central directory.
        ByteBuffer footer = read(apk, centralDirOffset - 24, 24);
        byte[] magic = new byte[16];
        footer.position(8);
        footer.get(magic);
        if (!Arrays.equals(magic, SIGNING_BLOCK_MAGIC)) {
            return null;
        }
        long blockSize = footer.getLong(0);
        if (blockSize < 24 || blockSize > centralDirOffset - 8) {
            return null;
        }
        ByteBuffer pairs = read(apk, centralDirOffset - blockSize, (int) blockSize - 24);
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            if (pairLength < 4 || pairLength > pairs.remaining()) {
                return null;
            }
            int id = pairs.getInt();
            byte[] value = new byte[(int) pairLength - 4];
            pairs.get(value);
            if (id == blockId) {
                return value;
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
