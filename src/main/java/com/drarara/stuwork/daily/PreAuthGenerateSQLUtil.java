/*
 * Walks a source directory for controller classes, loads each one by reflection, and turns its
 * annotated GET and POST handlers into update statements for an API scope table, which it prints
 * to standard output. main sets the root directory, file suffix and name keyword, then calls
 * generateSQL. generateSQL recurses through subdirectories and appends one ApiInfo per handler to
 * the shared static apiInfos list. main formats and prints one statement per entry only after the
 * walk has finished. Classes are loaded by name, so the scanned sources must already be compiled
 * onto the running classpath.
 */
package com.drarara.stuwork.daily;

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
 * Java 注解解析工具类
 */
public class PreAuthGenerateSQLUtil {

    public static String enter = System.getProperty("line.separator");
    /**
     * Filled by generateSQL and read by main; it is static and never cleared, so a second scan in
     * the same run would append to the entries already collected.
     */
    public static List<ApiInfo> apiInfos = new ArrayList<>();

    public static void main(String[] args) {
        // 项目目录
        String dir = "D:\\Coding\\bladex-biz\\blade-service\\newcapec-stuwork-daily\\src\\main\\java\\com\\newcapec\\stuwork\\daily";
        // 文件后缀
        String fileType = "java";
        // 文件名关键字
        String key = "Controller";
        // The path uses backslashes, and generateSQL later derives class names by replacing
        // backslashes with dots, so the separator style matters.
        File rootFile = new File(dir);
        generateSQL(rootFile,fileType,key);

        // 生成 api scope 表更新语句
        // 菜单id
        String menuId = "1674688601512103938";
        // The first placeholder receives the full request path and the second the resource code,
        // so each row is matched by its code and gets its path rewritten.
        String sql = "update BLADE_SCOPE_API t set t.SCOPE_PATH = '%s',t.ADD_PREFIX = 1 where t.RESOURCE_CODE = '%s';";
        for(ApiInfo apiInfo : apiInfos){
            // Arguments fill the two placeholders in order: an entry with url /v1/x/list and code
            // com:a:FooController:list yields SCOPE_PATH = '/v1/x/list' for RESOURCE_CODE =
            // 'com:a:FooController:list'.
            String update = String.format(sql,apiInfo.url,apiInfo.code,"java代码生成的数据");
            System.out.println(update);
        }
        System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");
    }

    //获取java文件的数据
    public static void generateSQL(File file,String fileType,String key) {
        // listFiles returns null when the path is not a directory or cannot be read, which quietly
        // ends this branch of the recursion.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }

        for (File subFile : files) {
            if (subFile.isDirectory()) {
                // Depth-first: each subdirectory is fully scanned with the same suffix and keyword
                // before the next sibling is handled.
                generateSQL(subFile,fileType,key);
            } else {
                //fileName.java
                String fileName = subFile.getName();
                // D:\file\a.txt
                String filePath = subFile.getPath();
                //判断是不是文件
                int isFile = fileName.lastIndexOf(".");
                // Names without a dot have no suffix and are skipped.
                if(isFile < 0){
                    continue;
                }
                //获取文件类型
                String suffix = fileName.substring(isFile + 1);

                //判断是否为java文件
                if (suffix.equals(fileType)) {
                    //判断文件名中有没有Controller
                    int mark = fileName.indexOf(key);
                    //判断文件名是否包含TempController
                    boolean isTest = fileName.indexOf("TempController") < 0?false:true;

                    // mark > 0 requires the keyword to appear after the first character, so a file
                    // named exactly Controller.java is skipped; any name containing TempController
                    // is also excluded.
                    if (mark > 0 && !isTest) {
                        try {
                            int comIndex = filePath.lastIndexOf("com");
                            int nameIndex = filePath.lastIndexOf(".");
                            // The class name runs from the last occurrence of com up to the last
                            // dot. For example, ...\java\com\a\daily\FooController.java gives
                            // com\a\daily\FooController, which the next line turns into
                            // com.a.daily.FooController.
                            String packageName = filePath.substring(comIndex, nameIndex);
                            String classFullName = packageName.replace("\\", ".");
                            Class<?> c = Class.forName(classFullName);

                            // Only classes carrying PreAuth contribute entries; other matching
                            // classes are loaded and then ignored.
                            PreAuth pa = c.getAnnotation(PreAuth.class);
                            if(pa != null){
                                RequestMapping rm = c.getAnnotation(RequestMapping.class);
                                // The class must also carry a RequestMapping with at least one
                                // value, and its first value becomes the prefix for every handler
                                // path in the class.
                                String prefix = rm.value()[0]; //获取前缀

                                // 获取该类下所有声明的方法
                                Method[] methods = c.getDeclaredMethods();
                                // A fresh ApiInfo is built per method, and getDeclaredMethods
                                // lists only this class's own methods, not inherited ones.
                                for(Method mth : methods){
                                    ApiInfo info = new ApiInfo();
                                    Annotation[] annotations = mth.getDeclaredAnnotations();
                                    for(Annotation ann :annotations){
                                        String annName = ann.annotationType().getName();
                                        if(annName.equals("org.springframework.web.bind.annotation.GetMapping") ){
                                            GetMapping getMapping = (GetMapping)ann;
                                            String[] vv = getMapping.value();
                                            String url = vv[0];
                                            if(url == null || url.isEmpty() || url.equalsIgnoreCase("null")){
                                                String test02 = "oo";
                                                System.out.println("这里有问题");
                                            }

                                            // Paths are given a leading slash so that the prefix
                                            // join and the code building below see a consistent
                                            // form.
                                            if(!url.startsWith("/")) url = "/"+url;
                                            // 去掉路径变量部分，例如 /formatView/{id} -> /formatView
                                            if(url.contains("{")){
                                                int ii = url.indexOf("{");
                                                // The cut also drops the character just before the
                                                // brace. For /formatView/{id} the brace is at index
                                                // 12, so substring(0, 11) yields /formatView without
                                                // the trailing slash.
                                                url = url.substring(0,ii-1);
                                            }

                                            String code = classFullName + url;
                                            // The code is the class name plus the path, with dots
                                            // and slashes turned into colons: com.a.FooController
                                            // plus /list becomes com:a:FooController:list.
                                            code = code.replace(".",":");
                                            code = code.replace("/",":");
                                            info.code = code;
                                            info.url = url;
                                        }
                                        if(annName.equals("org.springframework.web.bind.annotation.PostMapping") ){
                                            PostMapping getMapping = (PostMapping)ann;
                                            String[] vv = getMapping.value();
                                            String url = vv[0];
                                            if(url == null || url.isEmpty() || url.equalsIgnoreCase("null")){
                                                String test02 = "oo";
                                                System.out.println("这里有问题");
                                            }
                                            // POST paths get the same slash handling and code
                                            // building as GET paths, but path variables are kept,
                                            // so /edit/{id} stays whole in both url and code.
                                            if(!url.startsWith("/")) url = "/"+url;
                                            String code = classFullName + url;
                                            code = code.replace(".",":");
                                            code = code.replace("/",":");
                                            info.code=  code;
                                            info.url = url;
                                        }
                                        if(annName.equals("io.swagger.annotations.ApiOperation")){
                                            ApiOperation apiOperation = (ApiOperation)ann;
                                            String vv = apiOperation.value();
                                            // A blank value, or the literal text null, is replaced
                                            // by a placeholder description.
                                            if(vv == null || vv.isEmpty() || vv.equalsIgnoreCase("null")){
                                                info.name = "需要通过ApiOperation补充接口功能描述";
                                            }else{
                                                info.name = vv;
                                            }

                                        }
                                    } // 拿到了 url 方法名称 方法解释

                                    // url is set only when a GET or POST mapping was found, so
                                    // methods without either produce no entry.
                                    if(info.url != null){
                                        String url = prefix + info.url;
                                        // The final url joins the class prefix to the handler
                                        // path: /v1/x plus /list gives /v1/x/list, and a leading
                                        // slash is added if the prefix lacked one.
                                        if(!url.startsWith("/")) url = "/"+url;
                                        info.url = url;
                                        // A handler that has a mapping but no ApiOperation still
                                        // gets a placeholder name before it is added.
                                        if(info.name == null || info.name.isEmpty() || info.name.equalsIgnoreCase("null")) info.name = "需要补充ApiOperation";
                                        apiInfos.add(info);
                                    }

                                }
                            }
                        } catch (ClassNotFoundException e) {
                            // A class that cannot be loaded is reported and skipped, and scanning
                            // continues with the next file.
                            e.printStackTrace();
                        }
                    }

                }
            }
        }
    }



}
