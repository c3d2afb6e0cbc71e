/*
 * Static helpers for local file work: wildcard name filters and directory search, recursive copy
 * and delete, whole-file reads into strings, byte arrays or line lists, and writes or appends that
 * first create missing parent folders. The overloads that take String paths wrap them in File and
 * delegate, and several helpers build on exists, read and makeDir. Failures are handled
 * differently from method to method: some return false or an empty result, some wrap IOException
 * in RuntimeException, and others declare IOException to the caller.
 */
package com.pelronex.component.core.utilites;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明：文件操作工具包
 */
public class FileUtil {
    /**
     * 返回一个文件过滤器
     *
     * @param namePattern 过滤正则表达式, eg:'*.c', '*.txt'
     * @return the filter
     */
    public static FileFilter createFileFilter(String namePattern) {
        if (namePattern == null || (namePattern != null && namePattern.trim().equals(""))) {
            System.err.println("\ufffd\u013c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }

        // Wildcards become a regex in a fixed order, and the last dot is escaped first because the
        // later replacements insert dots of their own. For example, '*.txt' becomes '*\\.txt' and
        // then '.*\\.txt'. Only the last dot is escaped, so in 'a.b.txt' the first dot still
        // matches any character.
        String regex = namePattern;
        int lastIndex = regex.lastIndexOf(".");
        if (lastIndex >= 0) {
            regex = regex.substring(0, lastIndex) + "\\." + regex.substring(lastIndex + 1);
        }
        regex = StringsUtil.replace(regex, "*", ".*");
        regex = StringsUtil.replace(regex, "+", ".+");
        // '?' turns into '.?', so it matches zero or one character, and '+' turns into '.+', which
        // matches one or more.
        regex = StringsUtil.replace(regex, "?", ".?");
        final String finalRegex = regex;
        return new FileFilter() {
            public boolean accept(File file) {
                // Directories pass whatever their name, so a caller listing with this filter still
                // sees subfolders; files must match the whole name, since matches() anchors both
                // ends.
                if (file.isDirectory()) {
                    return true;
                } else {
                    Pattern p = Pattern.compile(finalRegex);
                    Matcher m = p.matcher(file.getName());
                    if (m.matches()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        };
    }

    /**
     * search files with specified pattern in certain directory
     *
     * @param docBase
     * @param namePattern
     * @return
     */
    public static List<String> searchFile(String docBase, String namePattern) {
        // A missing path or a plain file gives an empty list rather than an error.
        if (!new File(docBase).isDirectory()) {
            return new ArrayList<String>();
        }

        String regex = namePattern;
        int lastIndex = regex.lastIndexOf(".");
        if (lastIndex >= 0) {
            regex = regex.substring(0, lastIndex) + "\\." + regex.substring(lastIndex + 1);
        }
        regex = StringsUtil.replace(regex, "*", ".*");
        regex = StringsUtil.replace(regex, "+", ".+");
        regex = StringsUtil.replace(regex, "?", ".?");

        final String finalRegex = regex;
        FileFilter filter = new FileFilter() {
            public boolean accept(File file) {
                // Unlike createFileFilter, this filter rejects directories, so the search is flat:
                // only files directly inside docBase are listed.
                if (file.isDirectory()) {
                    return false;
                } else {
                    Pattern p = Pattern.compile(finalRegex);
                    Matcher m = p.matcher(file.getName());
                    if (m.matches()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        };
        File file = new File(docBase);
        File[] files = file.listFiles(filter);
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < files.length; i++) {
            // Only bare names are collected, not full paths, so callers must join them with
            // docBase again.
            result.add(files[i].getName());
        }
        return result;

    }

    /**
     * 拷贝指定或文件夹
     *
     * @param src  源目录
     * @param dest 目标目录
     */
    public static void copyDirectory(String src, String dest) {
        copyDirectory(new File(src), new File(dest));
    }

    /**
     * 拷贝文件到指定目录中
     *
     * @param sources
     * @param dest
     */
    public static void copyDirectory(File sources, File dest) {
        // A missing or non-directory source is ignored silently, and nothing is created at the
        // destination.
        if (!sources.exists() || !sources.isDirectory()) {
            return;
        }
        if (!dest.exists()) {
            dest.mkdirs();
        }

        File[] file = sources.listFiles();
        for (int i = 0; i < file.length; i++) {
            // Subfolders recurse with a matching path under dest, and files go through copyFile
            // without content comparison, so existing target files are overwritten.
            if (file[i].isDirectory()) {
                copyDirectory(file[i], new File(dest.getPath() + File.separator + file[i].getName()));
            } else {
                copyFile(file[i], new File(dest.getPath() + File.separator + file[i].getName()));
            }

        }
    }

    /**
     * 拷贝文件
     *
     * @param src  from
     * @param dest to
     */
    public static void copyFile(String src, String dest) {
        copyFile(src, dest, false);
    }

    /**
     * 拷贝文件
     *
     * @param file1          源文件
     * @param file2          目标文件
     * @param compareContent 是否比较文件内容
     */
    public static void copyFile(String file1, String file2,
                                boolean compareContent) {
        copyFile(new File(file1), new File(file2), compareContent);
    }

    /**
     * 拷贝文件
     *
     * @param file1          源文件
     * @param file2          目标文件
     * @param compareContent boolean
     */
    public static void copyFile(File file1, File file2,
                                boolean compareContent) {
        // A missing source returns without touching the target.
        if (!exists(file1)) {
            return;
        }

        if (compareContent) {
            String srcText = null;
            String destText = null;

            try {
                // A failing source read aborts with RuntimeException. A failing target read, such
                // as one for a target that does not exist yet, is only printed and leaves destText
                // null, so the copy goes ahead.
                srcText = read(file1);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            try {
                destText = read(file2);
            } catch (Exception e) {
                System.err.println(e);
            }

            // The copy happens only when the contents differ; it recurses with compareContent
            // false to reach the channel-copy branch.
            if (srcText == null || !srcText.equals(destText)) {
                copyFile(file1, file2, false);
            }

        } else {
            // Parent folders of the target are created first, because opening a FileOutputStream
            // on a path whose folder is missing fails.
            if (file2.getParentFile() != null) {
                if (!file2.getParentFile().exists()) {
                    file2.getParentFile().mkdirs();
                }
            }
            try (FileChannel channelFrom = new FileInputStream(file1).getChannel();
                 FileChannel channelTo = new FileOutputStream(file2).getChannel()) {
                // Requests the source's size in bytes starting at position 0. FileOutputStream has
                // already truncated any existing target, and the try block closes both channels.
                channelTo.transferFrom(channelFrom, 0, channelFrom.size());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 拷贝文件
     *
     * @param src  源位置
     * @param dest 目标位置
     */
    public static void copyFile(File src, File dest) {
        copyFile(src, dest, false);
    }

    /**
     * 删除文件
     *
     * @param filePath 文件的路径
     * @return boolean
     */
    public static boolean deleteFile(String filePath) {
        return deleteFile(new File(filePath));
    }

    /**
     * 删除一个文件
     *
     * @param file 文件
     * @return 删除成功返回true，否则false
     */
    public static boolean deleteFile(File file) {
        if (exists(file)) {
            // A missing file gives false without calling delete.
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录的文件夹及其中文件
     *
     * @param dir 文件夹
     * @return 删除成功返回true，否则false
     */
    public static boolean deleteDirectory(String dir) {
        return deleteDirectory(new File(dir));
    }

    /**
     * 删除指定文件夹及其内容
     *
     * @param dir 指定文件夹
     * @return 删除成功返回true，否则false
     */
    public static boolean deleteDirectory(File dir) {
        boolean result = false;
        // Children are removed depth first and their individual results are ignored; the return
        // value only says whether the folder itself was deleted, which fails if anything inside
        // remained. A missing path or a plain file returns false.
        if (exists(dir) && dir.isDirectory()) {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    deleteDirectory(fileList[i]);
                } else {
                    fileList[i].delete();
                }
            }
            result = dir.delete();
        }

        return result;
    }

    /**
     * 测试文件是否存在
     *
     * @param file the file
     * @return if exists true else false
     */
    @SuppressWarnings("javadoc")
    public static boolean exists(File file) {
        // The file argument must be non-null.
        return file.exists();
    }

    /**
     * 测试文件是否存在
     *
     * @param file the file
     * @return if exists true else false
     */
    @SuppressWarnings("javadoc")
    public static boolean exists(String file) {
        return exists(new File(file));
    }

    /**
     * 返回一个文件的字节数组
     *
     * @param file java.io.File
     * @return byte[]
     * @throws IOException
     */
    public static byte[] getBytes(File file)
            throws IOException {
        byte[] result = null;
        // A null or missing file yields null rather than an empty array; the file's length, cast
        // to int, only presizes the buffer.
        if (file != null && file.exists()) {
            try (FileInputStream in = new FileInputStream(file)) {
                result = getBytes(in, (int) file.length());
            }
        }
        return result;
    }

    /**
     * 返回文件的字节数组
     */
    public static byte[] getBytes(InputStream in)
            throws IOException {
        return getBytes(in, -1);
    }

    public static String getString(InputStream in) throws IOException {
        // Decodes with GBK unless an encoding is given; an unknown encoding name raises
        // UnsupportedEncodingException, which is an IOException.
        return getString(in, "GBK");
    }

    public static String getString(InputStream in, String encoding) throws IOException {
        byte[] bytes = getBytes(in);
        return new String(bytes, encoding);
    }

    /**
     * 根据文件大小返回文件的字节数组
     */
    public static byte[] getBytes(InputStream in, int size)
            throws IOException {
        ByteArrayOutputStream out = null;
        // A size of zero or less, as passed by getBytes(InputStream), falls back to the default
        // buffer capacity; the buffer grows in either case, so size is only a hint.
        if (size <= 0) {
            out = new ByteArrayOutputStream();
        } else {
            out = new ByteArrayOutputStream(size);
        }
        int b = 0;
        boolean closeAfterRead = false;
        try {
            // Who closes the stream depends on the argument type. A stream that is not already a
            // BufferedInputStream is wrapped and closed afterwards, which also closes the caller's
            // stream, while a BufferedInputStream passed in stays open.
            if (!(in instanceof BufferedInputStream)) {
                in = new BufferedInputStream(in);
                closeAfterRead = true;
            }
            // Reads one byte at a time until the end of the stream.
            while ((b = in.read()) != -1) {
                out.write(b);
            }
        } finally {
            if (closeAfterRead) {
                in.close();
            }
        }
        out.close();
        return out.toByteArray();
    }

    /**
     * 创建目录
     *
     * @param dir 所要创建的目录路径
     * @return java.io.File
     */
    public static File makeDir(String dir) {
        File result = new File(dir);
        // The mkdirs result is ignored; the File is returned whether the folder was created,
        // already existed or could not be made.
        result.mkdirs();
        return result;
    }

    /**
     * 移动文件
     *
     * @param sources 源路径
     * @param dest    目标路径
     * @return
     */
    public static boolean move(String sources, String dest) {
        return move(new File(sources), new File(dest));
    }

    /**
     * 移动文件
     *
     * @param sources 源文件
     * @param dest    目标文件
     */
    public static boolean move(File sources, File dest) {
        if (!exists(sources)) {
            return false;
        }
        try {
            // ATOMIC_MOVE makes the move all or nothing. Where the file system cannot do that, the
            // IOException it throws turns into false, as does any other move failure.
            Files.move(sources.toPath(), dest.toPath(), StandardCopyOption.ATOMIC_MOVE);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读取文件
     *
     * @param file 所要读取的文件
     * @return 读取后的文件内容
     * @throws java.io.IOException -
     */
    public static String read(File file) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from available(), and the bytes are decoded with the platform
            // default charset.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            return new String(bytes);
        }
    }

    /**
     * 读取文件
     *
     * @param file 所要读取的文件名
     * @return 读取后的文件内容
     * @throws java.io.IOException -
     */
    public static String read(String file) throws IOException {
        return read(new File(file));
    }

    /**
     * 此方法将以简单的格式读取一个文件
     *
     * @param file 此文件的路径
     * @return 文件的每行内容
     */
    public static List<String> toList(String file) {
        try {
            // A missing file raises FileNotFoundException from FileReader, and this catch turns it
            // into an empty list.
            return toList(new FileReader(file));
        } catch (IOException e) {
            return new ArrayList<String>();
        }
    }

    /**
     * 将输入流存入一个数组对象
     *
     * @param input the input
     * @return list
     */
    public static List<String> toList(Reader input) {
        List<String> list = new ArrayList<String>();
        // The reader is closed when reading ends, even when the caller supplied it; read errors
        // become RuntimeException.
        try (BufferedReader buf = new BufferedReader(input)) {
            String line = null;
            while ((line = buf.readLine()) != null) {
                list.add(line);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    /**
     * 将内容写入到文件中
     *
     * @param file    所要写入的文件
     * @param content 所要写入的内容
     * @throws java.io.IOException -
     */
    public static void write(String file, String content) throws IOException {
        write(new File(file), content);
    }

    /**
     * 写入一个对象内容到文件中去
     *
     * @param file    写入的文件对象
     * @param content 写入的内容
     * @throws java.io.IOException -
     */
    public static void write(File file, String content) throws IOException {
        write(file, content, false);
    }

    /**
     * 写入一个对象内容到文件中去,并根据compareContent 确定内容相同时是否跳过写入
     *
     * @param file           写入的文件对象
     * @param content        写入的内容
     * @param compareContent 是否比较文件内容, 相同则不写入
     */
    public static void write(File file, String content, boolean compareContent)
            throws IOException {
        if (file.getParent() != null) {
            makeDir(file.getParent());
        }

        // When comparing, an existing file with identical content is left untouched, so its
        // modification time stays the same; a missing file is always written.
        if (compareContent && exists(file)) {
            String oldContent = read(file);
            if (oldContent.equals(content)) {
                return;
            }
        }

        // FileWriter truncates the file and encodes with the platform default charset.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.flush();
            out.write(content);
        }
    }

    /**
     * 将内容写入到文件中去
     *
     * @param file           所要写入的文件对象
     * @param content        所要写入的内容
     * @param compareContent 是否比较文件内容, 相同则不写入
     * @throws java.io.IOException -
     */
    public static void write(String file, String content, boolean compareContent)
            throws IOException {
        write(new File(file), content, compareContent);
    }

    /**
     * 把数组对象写入到一个文件中
     */
    public static void write(String file, byte[] bytes) throws IOException {
        write(new File(file), bytes);
    }

    /**
     * 把数组对象写入到一个文件中
     */
    public static void write(File file, byte[] bytes) throws IOException {
        if (file.getParent() != null) {
            makeDir(file.getParent());
        }
        // Any existing file is overwritten with exactly these bytes.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    /**
     * 生成一个文件,如果此目录不存在,系统将创建目录.如果此文件已经存在,则不创建并返回false
     *
     * @param file 所要生成的文件
     * @return 生成文件是成功true
     * @throws java.io.IOException -
     */
    public static boolean makeFile(String file) throws IOException {
        File result = new File(file);
        if (result.getParent() != null) {
            makeDir(result.getParent());
        }
        // Parent folders are created first; createNewFile then returns false when the file already
        // exists, leaving it unchanged.
        return result.createNewFile();
    }

    /**
     * 写入一个文件
     *
     * @param file    文件路径
     * @param content 文件的内容
     * @throws IOException the io exception
     */
    public static void write(String file, List<String> content)
            throws IOException {
        write(new File(file), content);
    }

    /**
     * 写入一个文件
     *
     * @param file    文件
     * @param content 被写的内容
     * @throws IOException the io exception
     */
    public static void write(File file, List<String> content)
            throws IOException {
        if (file.getParent() != null) {
            makeDir(file.getParent());
        }
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
            out.flush();
            // Every line, the last one included, is followed by the platform line separator, so an
            // empty list produces an empty file.
            for (String line : content) {
                out.write(line);
                out.newLine();
            }
        }
    }

    /**
     * 写入一个文件(追加方式)
     *
     * @param file    文件
     * @param content 内容
     * @throws IOException the io exception
     */
    public static void append(File file, List<String> content)
            throws IOException {
        if (file.getParent() != null) {
            makeDir(file.getParent());
        }
        // Opening with append set to true adds lines after the existing content and creates the
        // file if it is missing.
        try (BufferedWriter out = new BufferedWriter(new FileWriter(file, true))) {
            out.flush();
            for (String line : content) {
                out.write(line);
                out.newLine();
            }
        }
    }

    /**
     * 写入一个文件(追加方式)
     *
     * @param file    文件
     * @param content 内容
     * @throws IOException the io exception
     */
    public static void append(String file, List<String> content)
            throws IOException {
        append(new File(file), content);
    }

}
