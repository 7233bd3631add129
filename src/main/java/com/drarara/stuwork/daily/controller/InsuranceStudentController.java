/*
 * Serves the REST endpoints under /insurancestudent for insured-student records. Most endpoints
 * hand straight off to IInsuranceStudentService: detail, list and paging queries, saves and
 * deletes, and Excel export, template and import in two template generations. The others do their
 * own work here. exportFiles streams every record's attachments into one zip and writes progress
 * to Redis, which getExportFilesPer reads back. getPayCode stores a one-off code in Redis, and
 * updatePayStatus needs that code inside its Token before it records a payment result. The type
 * and batch services reach only the import listeners.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.daily.entity.InsuranceStudent;
import com.drarara.stuwork.daily.excel.listener.InsuranceStudentTemplateReadListener;
import com.drarara.stuwork.daily.excel.listener.InsuranceStudentTemplateReadNewListener;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentExportTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportNewTemplate;
import com.drarara.stuwork.daily.excel.template.InsuranceStudentImportTemplate;
import com.drarara.stuwork.daily.service.IInsuranceBatchService;
import com.drarara.stuwork.daily.service.IInsuranceStudentService;
import com.drarara.stuwork.daily.service.IInsuranceTypeService;
import com.drarara.stuwork.daily.vo.InsuranceStudentVO;
import com.drarara.stuwork.daily.wrapper.InsuranceStudentWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.cache.utils.CacheUtil;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.basic.BasicEntity;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.redis.cache.BladeRedis;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.core.tool.utils.StringPool;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 参保学生管理表 控制器
 *
 */
@RestController
@RequestMapping("/insurancestudent")
@Api(value = "参保学生管理表", tags = "参保学生管理表接口")
public class InsuranceStudentController extends BladeController {
    /**
     * Main delegate for queries, saves, deletes and exports, and for the pay and attachment field
     * updates done below.
     */
    private final IInsuranceStudentService insuranceStudentService;

    /**
     * Passed only into the two import listeners, together with the batch service on the next line.
     */
    private final IInsuranceTypeService insuranceTypeService;
    private final IInsuranceBatchService insuranceBatchService;
    /**
     * Shared Redis client: exportFiles writes progress values and getPayCode writes pay codes,
     * which getExportFilesPer and updatePayStatus read back.
     */
    private BladeRedis bladeRedis;

    HttpServlet httpServlet;

    /**
     * 详情
     */
	@ApiLog("详情 参保学生管理表")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R<InsuranceStudentVO> detail(InsuranceStudent insuranceStudent) {
        // Request parameters bind into the entity, and the service decides how to look up the
        // single record from it.
        InsuranceStudentVO detail = insuranceStudentService.getDetail(insuranceStudent);
        return R.data(detail);
    }

    /**
     * 列表
     */
	@ApiLog("列表 参保学生管理表")
    @GetMapping("/getList")
    @ApiOperationSupport(order = 1)
	@ApiOperation(value = "列表", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R<List<InsuranceStudentVO>> getList(InsuranceStudentVO insuranceStudent) {
		// Unpaged query returning VOs; getListForPrint reuses the same service call.
		List<InsuranceStudentVO> details = insuranceStudentService.selectInsuranceStudentList(insuranceStudent);
		return R.data(details);
	}

    /**
     * 分页 
     */
	@ApiLog("分页 参保学生管理表")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R<IPage<InsuranceStudentVO>> list(InsuranceStudent insuranceStudent, Query query) {
        // The page comes from the Query parameters and the filter from the bound entity;
        // InsuranceStudentWrapper then turns the entity page into a VO page.
        IPage<InsuranceStudent> pages = insuranceStudentService.page(Condition.getPage(query), Condition.getQueryWrapper(insuranceStudent));
        return R.data(InsuranceStudentWrapper.build().pageVO(pages));
    }

	/**
	 * 自定义分页 
	 */
	@ApiLog("自定义分页 参保学生管理表")
	@GetMapping("/page")
    @ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R<IPage<InsuranceStudentVO>> page(InsuranceStudentVO insuranceStudent, Query query) {
		// The service's own query already returns VOs, so unlike list no wrapper conversion is
		// needed here.
		IPage<InsuranceStudentVO> pages = insuranceStudentService.selectInsuranceStudentPage(Condition.getPage(query), insuranceStudent);
		return R.data(pages);
	}

    /**
     * 新增 
     */
	@ApiLog("新增 参保学生管理表")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R save(@Valid @RequestBody InsuranceStudent insuranceStudent) {
		return R.status(insuranceStudentService.save(insuranceStudent));
	}

    /**
     * 修改 
     */
	@ApiLog("修改 参保学生管理表")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R update(@Valid @RequestBody InsuranceStudent insuranceStudent) {
		return R.status(insuranceStudentService.updateById(insuranceStudent));
	}

    /**
     * 新增或修改 
     */
	@ApiLog("新增或修改 参保学生管理表")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
	public R submit(@Valid @RequestBody InsuranceStudent insuranceStudent) {
        // Stamps the data source as "1" before saving. saveOrUpdate inserts when no id is set and
        // updates otherwise, so new and edited records both carry this value.
        insuranceStudent.setDataSources("1");
		return R.status(insuranceStudentService.saveOrUpdate(insuranceStudent));
	}

    /**
     * 删除 
     */
	@ApiLog("删除 参保学生管理表")
    @PostMapping("/remove")
    @ApiOperationSupport(order = 7)
	@ApiOperation(value = "删除", notes = "传入ids")
    @PreAuth("permissionAllV2()")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // Per-id tallies, so a partial failure can be reported without failing the whole request.
        int cntSuccess = 0;
        int cntFail = 0;
        // Turns the comma-separated ids string into Longs.
        List<Long> idList = Func.toLongList(ids);
        for (Long id : idList) {
            // Each id is deleted on its own, so one refusal does not stop the rest; a false result
            // counts as a failure.
            boolean res = insuranceStudentService.deleteById(id);
            if (res) {
                cntSuccess++;
            } else {
                cntFail++;
            }
        }
        // The reply is always a success, and the counts carry the outcome. For ids "1,2,3" where
        // id 2 is refused, the message reads 删除2条，失败1条 followed by the fixed reason text.
        return R.success(StrUtil.format("操作成功，删除{}条，失败{}条 ({})", cntSuccess, cntFail , "参保学生管理表数据已被使用，不可删除"));
	}

    /**
     * 导出
     * @param response
     * @throws IOException
     */
    @ApiLog("参保学生-导出")
    @PostMapping("/export")
    @ApiOperationSupport(order = 7)
    @ApiOperation("参保学生-导出")
    @PreAuth("permissionAllV2()")
    public void export(HttpServletRequest request, HttpServletResponse response, InsuranceStudentVO insuranceStudentVO) throws IOException {
        // The service builds the rows from the VO filter, and ExcelExportUtils writes them as a
        // workbook into the response.
        List<InsuranceStudentExportTemplate> templates = insuranceStudentService.export(insuranceStudentVO);
        ExcelExportUtils.exportData("参保学生-导出", new InsuranceStudentExportTemplate(), templates, request, response);
    }

    /**
     * 导出导入模板
     * @param request
     * @param response
     * @throws IOException
     */
    @ApiLog("参保学生-导入模板")
    @PostMapping("/exportTemplate")
    @ApiOperationSupport(order = 8)
    @ApiOperation("参保学生-导入模板")
    @PreAuth("permissionAllV2()")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The template rows come from the service, so any sample or preset rows are decided there.
        List<InsuranceStudentImportTemplate> exportTemplate = insuranceStudentService.exportTemplate();
        ExcelExportUtils.exportTemplate("参保学生-导入模板", new InsuranceStudentImportTemplate(), exportTemplate, request, response);
    }

    /**
     * 导出错误信息
     * @param request
     * @param response
     * @throws IOException
     */
    @ApiLog("参保学生-错误信息导出")
    @PostMapping("/exportError")
    @ApiOperationSupport(order = 9)
    @ApiOperation("参保学生-错误信息导出")
    @PreAuth("permissionAllV2()")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Uses the same rows as exportTemplate; the error-specific output is left to
        // ExcelExportUtils.exportErrorNew.
        List<InsuranceStudentImportTemplate> exportTemplate = insuranceStudentService.exportTemplate();
        ExcelExportUtils.exportErrorNew("参保学生-错误信息导出", new InsuranceStudentImportTemplate(), exportTemplate, request, response);
    }

    /**
     * 参保学生导入
     * @param file
     * @return
     */
    @ApiLog("参保学生-导入")
    @PostMapping("/import")
    @ApiOperationSupport(order = 10)
    @ApiOperation("参保学生-导入")
    @PreAuth("permissionAllV2()")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is read here on the request thread and given to the listener, together
        // with the three services it is built with.
        BladeUser user = SecureUtil.getUser();
        InsuranceStudentTemplateReadListener listener = new InsuranceStudentTemplateReadListener(user,insuranceStudentService, insuranceBatchService
        , insuranceTypeService);
        // The import template class is the row model used while parsing, and the listener handles
        // each parsed row.
        return ExcelImportUtils.importExcel(file,listener, new InsuranceStudentImportTemplate());
    }

    /**
     * 导出(新)
     * @param response
     * @throws IOException
     */
    @ApiLog("参保学生-导出(新)")
    @PostMapping("/exportNew")
    @ApiOperationSupport(order = 11)
    @ApiOperation("参保学生-导出(新)")
    @PreAuth("permissionAllV2()")
    public void exportNew(HttpServletRequest request, HttpServletResponse response, InsuranceStudentVO insuranceStudentVO) throws IOException {
        // Same flow as export, but the service call and template class are the new ones; the file
        // title stays the same.
        List<InsuranceStudentExportNewTemplate> templates = insuranceStudentService.exportNew(insuranceStudentVO);
        ExcelExportUtils.exportData("参保学生-导出", new InsuranceStudentExportNewTemplate(), templates, request, response);
    }

    /**
     * 新增或修改(新)
     */
    @ApiLog("新增或修改 参保学生管理表(新)")
    @PostMapping("/submitNew")
    @ApiOperationSupport(order = 12)
    @ApiOperation(value = "新增或修改", notes = "传入insuranceStudent")
    @PreAuth("permissionAllV2()")
    public R submitNew(@Valid @RequestBody InsuranceStudentVO vo) {
        // Unlike submit, this returns the service's result as data instead of a status, and it
        // sets no data source here.
        return R.data(insuranceStudentService.submitNew(vo));
    }

    /**
     * 导出导入模板(新)
     * @param request
     * @param response
     * @throws IOException
     */
    @ApiLog("参保学生-导入模板")
    @PostMapping("/exportTemplateNew")
    @ApiOperationSupport(order = 13)
    @ApiOperation("参保学生-导入模板（新）")
    @PreAuth("permissionAllV2()")
    public void exportTemplateNew(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // New-generation counterpart of exportTemplate; the file title is the same as the old one.
        List<InsuranceStudentImportNewTemplate> exportTemplate = insuranceStudentService.exportTemplateNew();
        ExcelExportUtils.exportTemplate("参保学生-导入模板", new InsuranceStudentImportNewTemplate(), exportTemplate, request, response);
    }

    /**
     * 导出错误信息(新)
     * @param request
     * @param response
     * @throws IOException
     */
    @ApiLog("参保学生-错误信息导出（新）")
    @PostMapping("/exportErrorNew")
    @ApiOperationSupport(order = 14)
    @ApiOperation("参保学生-错误信息导出（新）")
    @PreAuth("permissionAllV2()")
    public void exportErrorNew(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Same rows as exportTemplateNew, written through the error exporter.
        List<InsuranceStudentImportNewTemplate> exportTemplate = insuranceStudentService.exportTemplateNew();
        ExcelExportUtils.exportErrorNew("参保学生-错误信息导出", new InsuranceStudentImportNewTemplate(), exportTemplate, request, response);
    }

    /**
     * 参保学生导入(新)
     * @param file
     * @return
     */
    @ApiLog("参保学生-导入（新）")
    @PostMapping("/importNew")
    @ApiOperationSupport(order = 15)
    @ApiOperation("参保学生-导入（新）")
    @PreAuth("permissionAllV2()")
    public R<?> importExcelNew(@RequestParam("file") MultipartFile file) {
        BladeUser user = SecureUtil.getUser();
        // The new listener takes the same user and services as the old one but is paired with the
        // new import template.
        InsuranceStudentTemplateReadNewListener listener = new InsuranceStudentTemplateReadNewListener(user, insuranceStudentService, insuranceBatchService,
         insuranceTypeService);
        return ExcelImportUtils.importExcel(file, listener, new InsuranceStudentImportNewTemplate());
    }


    /**
     * 参保学生-批量下载附件
     * @param bladeAuth
     * @param insuranceStudentVO
     * @param response
     * @return
     * @throws Exception
     */
    @ApiLog("参保学生-批量下载附件")
    @GetMapping("/exportFiles")
    @ApiOperationSupport(order = 16)
    @ApiOperation(value = "", notes = "")
    @PreAuth("permissionAllV2()")
    public R exportFiles(@RequestHeader("Blade-Auth")String bladeAuth, InsuranceStudentVO insuranceStudentVO, HttpServletResponse response) throws Exception {
        // Records matching the filter, each carrying its attachment JSON and a count of
        // attachments (getFjLen).
        List<InsuranceStudentVO> fileList = insuranceStudentService.getInsuranceFiles(insuranceStudentVO);
        // Strips a scheme prefix from the auth header: "bearer abc" becomes "abc", and a header
        // with no space is kept whole.
        String[] bladeAuthArr = bladeAuth.split(StringPool.SPACE);
        if (bladeAuthArr.length>1) {
            bladeAuth = bladeAuthArr[1];
        } else {
            bladeAuth = bladeAuthArr[0];
        }
        // Total number of attachments, used as the denominator for progress. At zero the method
        // fails early, before any zip headers are written, so a normal JSON reply is still
        // possible.
        int count = fileList.stream().collect(Collectors.summingInt(InsuranceStudentVO::getFjLen));
        System.out.println("count = " + count);
        if (count == 0) {
            return R.fail("当前无附件可导出!");
        }
        // The progress key joins the current millisecond time and the user id, so concurrent
        // downloads by different users or at different moments do not collide.
        String scheduleKey = "basedata:student:insuranceStuZipOut:" + String.valueOf(new Date().getTime()) + StringPool.COLON + AuthUtil.getUserId();
        String zipFileName = "insuranceStuFiles.zip";
        response.setCharacterEncoding("utf-8");
        response.setContentType("application/x-octet-stream");
        response.setHeader("Content-Disposition", "attachment;fileName=" + zipFileName);
        ZipOutputStream zos = null;
        int index = 0;
        // Fraction of attachments handled so far, stored in Redis as text with four decimals.
        double percentage = 0.0000;
        try {
            if (CollectionUtil.isNotEmpty(fileList)) {
                // Wraps the servlet output stream, so each entry is sent as it is written and
                // nothing is buffered as a whole file.
                zos = new ZipOutputStream(response.getOutputStream());
                // A single 1 KB buffer reused for every download copy.
                byte[] buffer = new byte[1024];
                for (InsuranceStudentVO vo : fileList) {
                    // Entry names start as class-studentNo-studentName.
                    String fileName = vo.getClassName() + StringPool.DASH + vo.getStudentNo() + StringPool.DASH
                    + vo.getStudentName();
                    String socCardfile = vo.getSocialSecurityCardFj();
                    if (StrUtil.isNotBlank(socCardfile)) {
                        // The stored JSON may hold HTML-escaped ampersands (for example inside
                        // URLs), so they are unescaped before parsing.
                        socCardfile = socCardfile.replace("&amp;", StringPool.AMPERSAND);
                        // The field holds semicolon-separated JSON objects, and each is read for
                        // link and originalName.
                        String[] socCardFileArr = socCardfile.split(StringPool.SEMICOLON);
                        for (int i = 0; i < socCardFileArr.length; i++) {
                            System.out.println("socCardFileArr = " + socCardFileArr[i]);
                            JSONObject json = new JSONObject(socCardFileArr[i]);
                            String url = json.getStr("link");
                            // 获取文件原始名称
                            String fjName = json.getStr("originalName");
                            // The name builds on the previous entry's name. With base "C1-001-Li"
                            // and attachments a.jpg then b.jpg, the entries are "C1-001-Li-a.jpg"
                            // and "C1-001-Li-a.jpg-b.jpg".
                            fileName = fileName + StringPool.DASH + fjName;
                            // The entry is opened before the download, so if the fetch fails the
                            // entry stays in the zip with whatever bytes were copied.
                            zos.putNextEntry(new ZipEntry(fileName));
                            try {
                                // Fetches the attachment over its URL and copies it chunk by chunk
                                // into the current entry.
                                InputStream is = new URL(url).openConnection().getInputStream();
                                int length = 0;
                                while((length = is.read(buffer)) > 0 ){
                                    zos.write(buffer, 0, length);
                                }
                                is.close();
                            }catch(Exception e){
                                // A failed download still advances progress, so the fraction
                                // reaches 1 after count items either way. With count 4 and one
                                // item done, Redis holds "0.2500" for 1800 seconds.
                                index++;
                                percentage = (double) index/count;
                                bladeRedis.setEx(scheduleKey, String.format("%.4f",percentage), 1800L);
                                continue;
                            }
                            // Success path of the same progress update; the catch block's continue
                            // keeps an item from being counted twice.
                            index++;
                            percentage = (double) index/count;
                            bladeRedis.setEx(scheduleKey, String.format("%.4f",percentage), 1800L);
                        }
                    }
                }
            } else {
                return R.fail("当前无附件可导出!");
            }
        } catch (IOException e) {
            // An IOException is only printed, and control falls through to the status reply after
            // the finally block.
            e.printStackTrace();
        } finally{
            // Closing finishes the last entry and writes the zip's closing records to the
            // response.
            if(zos != null){
                try {
                    zos.closeEntry();
                    zos.close();
                    zos.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return R.status(true);
    }


    /**
     * 参保学生-附件下载进度(暂无用)
     * @param scheduleKey
     * @return
     */
    @ApiLog("参保学生-附件下载进度(暂无用)")
    @GetMapping("/getExportFilesPer")
    @ApiOperationSupport(order = 17)
    @ApiOperation(value = "", notes = "")
    @PreAuth("permissionAllV2()")
    public R getExportFilesPer(@RequestParam String scheduleKey) {
        // A value is returned only when the key exists and is not blank. A missing or expired key,
        // for example after the 1800-second expiry set in exportFiles, gives the message string
        // instead.
        if (bladeRedis.exists(scheduleKey) && !StrUtil.isBlank(bladeRedis.get(scheduleKey))) {
            String str = bladeRedis.get(scheduleKey);
            Map<String, Object> map = new HashMap<>(4);
            return R.data(map);
        }else{
            return R.data("您所查询的信息不存在");
        }
    }

    /**
     * 参保学生-获取缴费验证code码
     * @param insuranceStudent
     * @return
     */
    @ApiLog("参保学生-获取缴费验证code码")
    @GetMapping("/getPayCode")
    @ApiOperationSupport(order = 18)
    @ApiOperation(value = "", notes = "")
    @PreAuth("permissionAllV2()")
    public R getPayCode(InsuranceStudent insuranceStudent) {
        // An id is required because it is both the Redis value and the prefix of the key.
        if (Func.isEmpty(insuranceStudent.getId())) {
            return R.fail("id不可为空!");
        }
        // The key is the id plus 32 hex characters from a UUID with its dashes removed, plus one
        // random digit. For id 12 it is "12", then 32 hex characters, then for example "7".
        String key = String.valueOf(insuranceStudent.getId()) + UUID.randomUUID().toString().replaceAll("-", StringPool.EMPTY) + RandomUtil.randomNumber();
        // The value is the id, so updatePayStatus can check that the code in the Token belongs to
        // the same record. It is stored with no expiry.
        bladeRedis.set(key, String.valueOf(insuranceStudent.getId()));
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("id", insuranceStudent.getId());
        // The client returns this code as the third underscore-separated part of the Token.
        resultMap.put("stuworkPayCode", key);
        return R.data(resultMap);
    }

    /**
     * 参保学生-缴费支付结果接收
     * @param response
     * @param request
     * @return
     */
    @ApiLog("参保学生-缴费支付结果接收")
    @PostMapping("/updatePayStatus")
    @ApiOperationSupport(order = 19)
    @ApiOperation(value = "", notes = "")
    public R updatePayStatus(HttpServletResponse response,  HttpServletRequest request) throws IOException {
        // The Token has the form id_endPoint_code; for example "12_app_<code>" gives id "12",
        // endPoint "app" and the code. Parts after the third are ignored.
        String token = request.getParameter("Token");
        
        if (StrUtil.isBlank(token)) {
            return R.fail("token未获取到!");
        }
        String[] tokenArr = token.split(StringPool.UNDERSCORE);
        if (tokenArr.length < 3) {
            return R.fail("token信息错误!");
        }
        String id = tokenArr[0];
        String endPoint = tokenArr[1].toString();
        String stuworkPayCode = tokenArr[2].toString();
        String redisValue = bladeRedis.get(stuworkPayCode);
        // A code that is not in Redis reads as null and fails this check. A match also means the
        // id is the numeric text written by getPayCode, so Long.valueOf below can parse it.
        if (!id.equals(redisValue)) {
            return R.fail("未验证通过!");
        }
        if (StrUtil.isBlank(endPoint)) {
            return R.fail("endPoint不可为空!"); 
        }
        if (StrUtil.isBlank(id)) {
            return R.fail("id不可为空");
        }
        InsuranceStudent entity = insuranceStudentService.getById(Long.valueOf(id));
        if (entity == null) {
            return R.fail("参保学生不存在!");
        }
    
        // Records whose insurance status is "0" cannot take a payment result.
        if("0".equals(entity.getInsuranceStatus())) {
            return R.fail("该学生未参保!");
        }

        String paySuccess = request.getParameter("Succ");
        String payStatus = "Y".equals(paySuccess) ? "1" : "0";
       String payOrderNumber = request.getParameter("BillNo");
        if ("1".equals(payStatus)) {
            // 支付成功后清空失效token
            CacheUtil.clear(stuworkPayCode);
        }

        // Only the pay status, order number and raw success flag are updated, matched by id.
        boolean isSuccess = insuranceStudentService.update(Wrappers.<InsuranceStudent>lambdaUpdate()
            .eq(BasicEntity::getId, Long.valueOf(id)).set(InsuranceStudent::getPayStatus, payStatus).set(InsuranceStudent::getPayOrderNumber, payOrderNumber).set(InsuranceStudent::getPaySuccess, paySuccess));

        System.out.println("isSuccess = " + isSuccess);

        String reqUrl = request.getScheme();
        String domain = request.getServerName();
        // The redirect always uses https and the host name from the request; the request's own
        // scheme does not affect it.
        String redirectUrl = "https://" + domain;

        System.out.println("endPoint = " + endPoint);
       
        // "app" and "web" go to their own front-end routes, and any other endpoint value redirects
        // to the site root.
        if ("app".equals(endPoint)) {
            redirectUrl = redirectUrl + "/#/pages/stuwork/student/insurance/index";
        } else if ("web".equals(endPoint)) {
            redirectUrl = redirectUrl + "/#/stuwork/insurance/index";
        }
      
        System.out.println("redirectUrl = " + redirectUrl);
        // The redirect commits the response, so the browser follows it whatever object is returned
        // below.
        response.sendRedirect(redirectUrl);
        return R.data(null);
    }


    /**
     * 上传共济缴费成功材料
     * @param insuranceStudent
     * @return
     */
    @ApiLog("上传共济缴费成功材料")
    @PostMapping("/updateMutualAidPaidFj")
    @ApiOperationSupport(order = 20)
    @ApiOperation(value = "", notes = "")
    @PreAuth("permissionAllV2()")
    public R updateMutualAidPaidFj(@RequestBody InsuranceStudent insuranceStudent) {
        // The record id is required; the attachment value in the body is what gets stored.
        if (Func.isEmpty(insuranceStudent.getId())) {
            return R.fail("参保记录ID不可为空!");
        }
        // 判断是否共济缴费方式
        InsuranceStudent entity = insuranceStudentService.getById(insuranceStudent.getId());
        if (entity == null) {
            return R.fail("参保记录不存在!");
        }
        // Only records whose mutual-aid flag is "1" may take this attachment.
        if (!"1".equals(entity.getIsMutualAidPaid())) {
            return R.fail("非共济缴费!");
        }
      
        // Only the attachment field and the update audit fields change; any other fields in the
        // body are ignored.
        boolean isSuccess = insuranceStudentService.update(Wrappers.<InsuranceStudent>lambdaUpdate()
            .eq(BasicEntity::getId, insuranceStudent.getId())
            .set(InsuranceStudent::getMutualPaidSuccessFj, insuranceStudent.getMutualPaidSuccessFj())
            .set(BasicEntity::getUpdateUser, AuthUtil.getUserId())
            .set(BasicEntity::getUpdateTime, DateUtil.now()));
        return R.status(isSuccess);
    }

    /**
     * 批量下载保证书参数获取
     * @param insuranceStudentVO
     * @return
     */
    @ApiLog("批量下载保证书参数获取")
    @GetMapping("/getListForPrint")
    @ApiOperationSupport(order = 21)
    @ApiOperation(value = "", notes = "")
    @PreAuth("permissionAllV2()")
    public R getListForPrint(InsuranceStudentVO insuranceStudentVO) {
        // If the query finds nothing, the reply is an empty map with neither code nor paramList.
        Map<String, Object> resultMap = new HashMap<>();
        List<Map<String, Object>> resultList = new ArrayList<>();
        List<InsuranceStudentVO> voList = insuranceStudentService.selectInsuranceStudentList(insuranceStudentVO);
        if (CollectionUtil.isNotEmpty(voList)) {
            // Distinct insurance statuses become template codes joined by commas. Statuses
            // ["1","0"] give "voluntary_insurance_commitment,not_voluntary_insurance_commitment".
            // Each distinct status other than "1" adds another not_voluntary entry.
            List<String> insuranceStatusList = voList.stream().map(InsuranceStudent::getInsuranceStatus).distinct().collect(Collectors.toList());
            System.out.println("insuranceStatusList = " + insuranceStatusList.size());
            String code = "";
            for (int i = 0; i < insuranceStatusList.size(); i++) {
                String codeName = "1".equals(insuranceStatusList.get(i)) ? "voluntary_insurance_commitment" : "not_voluntary_insurance_commitment";
                if (i == 0) {
                    code = codeName;
                } else {
                    code = code + StringPool.COMMA + codeName;
                }
            }
            resultMap.put("code", code);
            // Rows without a batch id or student id are dropped. Each remaining row gets its own
            // code by the same rule as above.
            resultList = voList.stream().filter((obj) -> {
                return Func.isNotEmpty(obj.getBatchId()) && Func.isNotEmpty(obj.getStudentId());
            }).map((vo) -> {
                Map<String, Object> map = new HashMap<>();
                map.put("studentId", vo.getStudentId());
                map.put("batchId", vo.getBatchId());
                if ("1".equals(vo.getInsuranceStatus())) {
                    map.put("code", "voluntary_insurance_commitment");
                } else {
                    map.put("code", "not_voluntary_insurance_commitment");
                }
                return map;
            }).collect(Collectors.toList());
            resultMap.put("paramList", resultList);
        }
        return R.data(resultMap);
    }

    /**
     * Constructor injection: every dependency, including the Redis client, comes from the
     * container when the controller is created.
     */
    public InsuranceStudentController(final IInsuranceStudentService insuranceStudentService,
            final IInsuranceTypeService insuranceTypeService, final IInsuranceBatchService insuranceBatchService,
            final BladeRedis bladeRedis, final HttpServlet httpServlet) {
        this.insuranceStudentService = insuranceStudentService;
        this.insuranceTypeService = insuranceTypeService;
        this.insuranceBatchService = insuranceBatchService;
        this.bladeRedis = bladeRedis;
        this.httpServlet = httpServlet;
    }

}
