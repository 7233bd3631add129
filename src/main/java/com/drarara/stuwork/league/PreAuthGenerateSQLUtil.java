/*
 * Walks a directory tree of Java sources, loads each matching controller class by reflection, and
 * for classes annotated with PreAuth records one ApiInfo per GET or POST handler in the static
 * apiInfos list. generateSQL does the walking and collecting. main must call it before reading the
 * list, then prints one UPDATE statement per entry. Each entry pairs the full request path (class
 * prefix plus method path) with a colon-separated resource code built from the class name and the
 * method path. The list is never cleared, so repeated scans in one run accumulate entries.
 */
package com.drarara.stuwork.league;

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

public class PreAuthGenerateSQLUtil {
    public static String enter = System.getProperty("line.separator");
    public static List<ApiInfo> apiInfos = new ArrayList<>();

    public static void main(String[] args) {
        String dir = "D:\\Coding\\bladex-biz\\blade-service\\newcapec-stuwork-league\\src\\main\\java\\com\\drarara\\stuwork\\league";
        String fileType = "java";
        String key = "Controller";
        File rootFile = new File(dir);
        generateSQL(rootFile,fileType,key);
        String menuId = "1674688601512103938";
        // The first %s receives the full request path and the second the resource code, so each
        // statement sets SCOPE_PATH on the row whose RESOURCE_CODE matches.
        String sql = "update BLADE_SCOPE_API t set t.SCOPE_PATH = '%s',t.ADD_PREFIX = 1 where t.RESOURCE_CODE = '%s';";
        for (ApiInfo apiInfo : apiInfos) {
            // Example: url /v1/api/stuwork/league/check/getPrincipal with code
            // com:drarara:stuwork:league:api:ApiLeagueCheckController:getPrincipal yields
            // SCOPE_PATH set to that url where RESOURCE_CODE equals that code.
            String update = String.format(sql,apiInfo.url,apiInfo.code,"java代码生成的数据");
            System.out.println(update);
        }
        System.out.println("OK，复制控制台输出的SQL到数据库上执行，注意头尾输出内容需要手动删除。");
    }

    /**
     * @Description: 扫描某个目录下的所有文件，找出带PreAuth注解的Controller并收集其接口信息
     * @Param: [file, fileType, key]
     * @return: void
     */
    public static void generateSQL(File file, String fileType, String key) {
        // listFiles returns null when the File is not a directory or cannot be read, so a wrong
        // start path ends the scan with nothing collected.
        File[] files = file.listFiles();
        if(files==null){
            return ;
        }
        for (File subFile : files) {
            if (subFile.isDirectory()) {
                generateSQL(subFile, fileType,key); // 递归
            } else{
                String fileName = subFile.getName();
                String filePath = subFile.getPath();
                int isFile = fileName.lastIndexOf(".");
                if (isFile >= 0) {
                    String suffix = fileName.substring(isFile + 1);
                    // indexOf(key) > 0 requires the key to appear but not at the very start of the
                    // name, e.g. ApiLeagueCheckController.java matches at index 15; names
                    // containing TempController are excluded.
                    if (suffix.equals(fileType) && fileName.indexOf(key)>0 && fileName.indexOf("TempController")<0) {
                        try {
                            int comIndex = filePath.lastIndexOf("com");
                            int nameIndex = filePath.lastIndexOf(".");
                            String packageName = filePath.substring(comIndex,nameIndex);
                            String classFullName = packageName.replace("\\",".");
                            // The class must be on this program's classpath; otherwise the
                            // exception is caught below and the scan continues with the next file.
                            Class<?> c = Class.forName(classFullName);
                            // Only a class-level PreAuth counts; classes with it on methods alone
                            // are skipped.
                            PreAuth pa = c.getAnnotation(PreAuth.class);
                            if(pa!=null){
                                RequestMapping rm = c.getAnnotation(RequestMapping.class);
                                // Only the first RequestMapping value is used as the prefix, so a
                                // PreAuth class must also carry RequestMapping with at least one
                                // value.
                                String prefix = rm.value()[0];
                                // getDeclaredMethods returns every declared method regardless of
                                // access; those without a GetMapping or PostMapping never get a
                                // url and are dropped by the null check below.
                                Method[] methods = c.getDeclaredMethods();
                                for (Method mth : methods) {
                                    ApiInfo info = new ApiInfo();
                                    Annotation[] annotations = mth.getDeclaredAnnotations();
                                    for (Annotation ann : annotations) {
                                        String annName = ann.annotationType().getName();
                                        if(annName.equals("org.springframework.web.bind.annotation.GetMapping")){
                                            GetMapping getMapping = (GetMapping)ann;
                                            String[] vv = getMapping.value();
                                            String url = vv[0];
                                            if(url==null || url.isEmpty() || url.equalsIgnoreCase("null")){
                                                String test = "oo";
                                                System.out.println("这里有问题");
                                            }
                                            if(!url.startsWith("/")){
                                                url = "/"+url;
                                            }
                                            // 去掉路径变量部分
                                            if(url.contains("{")){
                                                // Cuts at the first brace and also drops the
                                                // character before it, removing the slash: in
                                                // /detail/{id} the brace is at index 8, so
                                                // substring(0, 7) gives /detail.
                                                int ii = url.indexOf("{");
                                                url = url.substring(0,ii-1);
                                            }
                                            // The code uses the class name plus the method path
                                            // only, without the class prefix; dots and slashes
                                            // both become colons.
                                            String code = classFullName+url;
                                            code = code.replace(".",":");
                                            code = code.replace("/",":");
                                            info.code = code;
                                            info.url = url;
                                        }
                                        // Same steps as the GET branch, except that path variables
                                        // are not trimmed, so a POST path with braces keeps them
                                        // in both url and code.
                                        if(annName.equals("org.springframework.web.bind.annotation.PostMapping")){
                                            PostMapping getMapping = (PostMapping)ann;
                                            String[] vv = getMapping.value();
                                            String url = vv[0];
                                            if(url==null || url.isEmpty() || url.equalsIgnoreCase("null")){
                                                String test = "oo";
                                                System.out.println("这里有问题");
                                            }
                                            if(!url.startsWith("/")){
                                                url = "/"+url;
                                            }
                                            String code = classFullName+url;
                                            code = code.replace(".",":");
                                            code = code.replace("/",":");
                                            info.code = code;
                                            info.url = url;
                                        }

                                        if(annName.equals("io.swagger.annotations.ApiOperation")){
                                            ApiOperation apiOperation = (ApiOperation)ann;
                                            String vv = apiOperation.value();
                                            if(vv==null || vv.isEmpty() || vv.equalsIgnoreCase("null")){
                                                info.name = "需要通过ApiOperation补充接口功能描述";
                                            }else{
                                                info.name = vv;
                                            }
                                        }
                                    }

                                    if(info.url!=null){
                                        // Example: prefix /v1/api/stuwork/league/check plus
                                        // /getPrincipal gives
                                        // /v1/api/stuwork/league/check/getPrincipal; a prefix
                                        // without a leading slash gets one.
                                        String url = prefix+info.url;
                                        if(!url.startsWith("/")){
                                            url = "/"+url;
                                        }
                                        info.url = url;

                                        if(info.name==null || info.name.isEmpty() || info.name.equalsIgnoreCase("null")){
                                            info.name = "需要补充ApiOperation";
                                        }

                                        apiInfos.add(info);
                                    }

                                }
                            }
                        } catch (ClassNotFoundException e) {
                            // A class that cannot be loaded is reported and skipped; any other
                            // exception is not caught and ends the whole scan.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
