/*
 * Walks a source directory tree to find controller classes marked with @PreAuth, loads each by
 * reflection, and prints one SQL update per mapped endpoint that sets its scope path. generateSQL
 * recurses through folders and derives a class name from each matching file path. For each mapped
 * endpoint it appends an ApiInfo holding the full URL, a colon-separated resource code and a
 * display name to the shared static list. main must run that scan first and only then format the
 * list into statements. Classes are loaded from the running classpath, so the scanned sources must
 * already be compiled into it.
 */
package com.drarara.stuwork.support;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springblade.core.secure.annotation.PreAuth;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 用以生成PreAuth注释接口SQL生成工具
 */
public class PreAuthGenerateSQLUtil {

    public static String enter = System.getProperty("line.separator");

    /**
     * Filled by generateSQL across all its recursive calls and read by main afterwards; nothing
     * clears it, so entries from repeated scans in one run accumulate.
     */
    public static List<ApiInfo> apiInfos = new ArrayList<>();

    public static void main(String[] args) {
        // Backslash-separated path; the package-name step further down turns only backslashes into
        // dots.
        String dir = "D:\\Coding\\bladex-biz\\blade-service\\newcapec-stuwork-support\\src\\main\\java\\com\\drarara\\stuwork\\support";
        String fileType = "java";
        String key = "Controller";
        // 获取接口信息
        File rootFile = new File(dir);
        generateSQL(rootFile, fileType, key);

        // 生成SQL
        String menuId = "1674688601512103938";
        // The first %s receives the endpoint URL and the second the resource code that selects the
        // row to update.
        String sql = "update BLADE_SCOPE_API t set t.SCOPE_PATH = '%s',t.ADD_PREFIX = 1 where t.RESOURCE_CODE = '%s';";
        for(ApiInfo apiInfo : apiInfos) {
            String update = String.format(sql, apiInfo.url, apiInfo.code, "java代码生成的数据");
            // Statements go to standard output only; nothing here connects to a database.
            System.out.println(update);
        }

        System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");

    }

    /**
     * Depth-first: each subdirectory is scanned completely before the loop moves on to the next
     * entry of the current folder.
     */
    public static void generateSQL(File file, String fileType, String key) {
        File[] files = file.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read, which ends this
        // branch without output.
        if(files == null) return;
        for(File subFile : files) {
            if(subFile.isDirectory()) {
                generateSQL(subFile, fileType, key);
            }else {
                // 这个就是文件
                String fileName = subFile.getName();
                String filePath = subFile.getPath();

                // 类似TestController.Java

                // 查找"."的位置
                int isFile = fileName.lastIndexOf(".");
                // Names without a dot have no suffix and are skipped.
                if (isFile >= 0) {
                    // 查找文件后缀名
                    String suffix = fileName.substring(isFile + 1);
                    // equals是字符串比较的方法
                    // 说明此文件是java文件
                    if ((suffix.equals(fileType)) && (fileName.indexOf(key) > 0) && (fileName.indexOf("TempController") < 0)) {

                            try {
                                // 获取当前java文件的包名
                                int comIndex = filePath.lastIndexOf("com");
                                int nameIndex = filePath.lastIndexOf(".");

                                String packageName = filePath.substring(comIndex, nameIndex);

                                String classFullName = packageName.replace("\\", ".");

                                // 获取当前class路径
                                Class c = Class.forName(classFullName);
                                PreAuth pa = (PreAuth)c.getAnnotation(PreAuth.class);
                                if(pa != null) {
                                    // 是实现接口类
                                    // 查询接口路径前缀
                                    RequestMapping rm = (RequestMapping) c.getAnnotation(RequestMapping.class);
                                    // Only the first mapping value is used as the prefix, and a
                                    // class carrying @PreAuth is expected to carry @RequestMapping
                                    // too.
                                    String prefix = rm.value()[0];

                                    // 获取接口协议地址
                                    Method[] methods = c.getDeclaredMethods();
                                    for(Method mth : methods) {
                                        // 判断接口是否实现PostMapping、GetMapping
                                        ApiInfo info = new ApiInfo();
                                        Annotation[] annotations = mth.getDeclaredAnnotations();
                                        for(Annotation ann : annotations) {
                                            String annName = ann.annotationType().getName();
                                            if(annName.equals("org.springframework.web.bind.annotation.GetMapping")) {
                                                GetMapping getMapping = (GetMapping)ann;
                                                String[] vv = getMapping.value();
                                                String url = vv[0];

                                                // An empty or literal null path only prints a
                                                // notice; processing continues with that value.
                                                if(url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
                                                    String test = "oo";
                                                    System.out.println("这里有问题");
                                                }
                                                if(!url.startsWith("/")) {
                                                    url = "/" + url;
                                                }

                                                // 过滤{
                                                if(url.contains("{")) {
                                                    // Cuts from one character before the brace, so the
                                                    // slash goes too: in /detail/{id} the brace sits at
                                                    // index 8, so substring(0, 7) gives /detail.
                                                    int ii = url.indexOf("{");
                                                    url = url.substring(0, ii - 1);
                                                }


                                                // The code is the class name plus the method path,
                                                // with dots and slashes turned into colons. For
                                                // example,
                                                // com.drarara.stuwork.support.api.ApiAllowanceController
                                                // with /getApplyItem gives
                                                // com:drarara:stuwork:support:api:ApiAllowanceController:getApplyItem.
                                                String code = classFullName + url;
                                                code = code.replace(".", ":");
                                                code = code.replace("/", ":");
                                                info.code = code;
                                                info.url = url;
                                            }
                                            // POST paths go through the same steps, except that
                                            // path variables in braces are not stripped.
                                            if(annName.equals("org.springframework.web.bind.annotation.PostMapping")) {
                                                PostMapping getMapping = (PostMapping)ann;
                                                String[] vv = getMapping.value();
                                                String url = vv[0];

                                                if(url == null || url.isEmpty() || url.equalsIgnoreCase("null")) {
                                                    String test = "oo";
                                                    System.out.println("这里有问题");
                                                }

                                                if(!url.startsWith("/")) {
                                                    url = "/" + url;
                                                }

                                                String code = classFullName + url;
                                                code = code.replace(".", ":");
                                                code = code.replace("/", ":");
                                                info.code = code;
                                                info.url = url;
                                            }

                                            if(annName.equals("io.swagger.annotations.ApiOperation")) {
                                                ApiOperation apiOperation = (ApiOperation) ann;
                                                String vv = apiOperation.value();
                                                // A blank or literal null value gets a placeholder
                                                // asking for a description.
                                                if(vv == null || vv.isEmpty() || vv.equalsIgnoreCase("null")) {
                                                    info.name = "需要通过ApiOperation补充接口功能描述";
                                                }else {
                                                    info.name = vv;
                                                }
                                            }
                                        }
                                        // Methods without a GET or POST mapping leave url null and
                                        // are dropped here, even if they carry @ApiOperation.
                                        if(info.url != null) {
                                            // Example: prefix /v1/api/stuwork/support/allowance
                                            // plus /getApplyItem gives
                                            // /v1/api/stuwork/support/allowance/getApplyItem; the
                                            // code set earlier holds only the class name and the
                                            // method path, without this prefix.
                                            String url = prefix + info.url;
                                            if(!url.startsWith("/")) {
                                                url = "/" + url;
                                            }
                                            info.url = url;
                                            // Reached when the method has no @ApiOperation at all,
                                            // since a blank value on one was already replaced
                                            // above.
                                            if(info.name == null || info.name.isEmpty() || info.name.equalsIgnoreCase("null")) {
                                                info.name = "需要补充ApiOperation";
                                            }
                                            apiInfos.add(info);
                                        }
                                    }


                                }

                            } catch (ClassNotFoundException e) {
                                // A class that cannot be loaded is reported and skipped, and the
                                // scan of the remaining files goes on.
                                e.printStackTrace();
                            }

                        }
                }

            }
        }
    }

}
