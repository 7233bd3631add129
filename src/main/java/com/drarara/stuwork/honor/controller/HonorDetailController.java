/*
 * Exposes the honor-record REST endpoints under /honordetail: lookups and paged lists,
 * create/update/remove, student views, Excel templates, imports and exports, role lookup,
 * rescinding and reminder text. Almost every handler passes its bound parameters straight to
 * IHonorDetailService and wraps the result in R. The class-level PreAuth expression applies to
 * each endpoint. The controller holds only the service and client references, which
 * @AllArgsConstructor receives as constructor parameters, so it keeps no per-request state. The
 * write handlers catch any exception and return the R built by buildR, while the import handlers
 * build a listener from the current user and these services.
 */
package com.drarara.stuwork.honor.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.bonus.controller.IControllerCommon;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IClassClient;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.excel.listener.ImportPersonalHonorListener;
import com.drarara.stuwork.honor.excel.listener.ImportTeamHonorListener;
import com.drarara.stuwork.honor.excel.template.ExportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ExportTeamHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorBatchService;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.service.IHonorTypeGradeService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
import com.drarara.stuwork.honor.vo.HonorRescindParamVO;
import com.drarara.stuwork.honor.vo.VBaseClassVO;

import io.jsonwebtoken.lang.Assert;
import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 荣誉称号数据控制器
 *
 */
@RestController
@AllArgsConstructor
@RequestMapping("/honordetail")
@PreAuth("permissionAllV2()")
@Api(value = "荣誉数据管理", tags = "荣誉数据管理接口")
public class HonorDetailController extends BladeController implements IControllerCommon {



    /**
     * Student client; in the shown code it is passed only to the personal-honor import listener.
     */
    private IStudentClient iStudentClient;

    /**
     * Honor-type service, handed to both import listeners.
     */
    private IHonorTypeService honorTypeService;

    /**
     * Main service behind nearly every endpoint; it is also handed to both import listeners.
     */
    private IHonorDetailService honorDetailService;

    /**
     * Batch service, handed to both import listeners.
     */
    private IHonorBatchService honorBatchService;

    private IHonorHistoryService honorHistoryService;

    /**
     * Type-grade service; in the shown code it is passed only to the personal-honor import
     * listener.
     */
    private IHonorTypeGradeService honorTypeGradeService;

    /**
     * Class client; in the shown code it is passed only to the team-honor import listener.
     */
    private IClassClient classClient;


	/**
	 * 荣誉称号数据查询接口
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据对象
	 */
	@ApiLog("详情 荣誉数据管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorDetail")
	public R<HonorDetailVO> detail(HonorDetail honorDetail) {
		// The id is turned into a String by concatenation, because getDetail takes text; if getId
		// returns null, the argument becomes the text "null" and no exception is thrown here.
		HonorDetailVO detail = honorDetailService.getDetail(honorDetail.getId()+"");
		// Whatever getDetail returns, null included, is wrapped as the data of a successful R.
		return R.data(detail);
	}


	/**
	 * 荣誉称号数据自定义分页
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("自定义分页 荣誉数据管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> page(HonorDetailVO honorDetail, Query query) {
		// Condition.getPage converts the paging fields of Query into a MyBatis-Plus page, and the
		// bound HonorDetailVO carries the filter fields.
		IPage<HonorDetailVO> pages = honorDetailService.selectHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}


	/**
	 * 荣誉称号数据新增接口
	 * @param honorDetailVO 荣誉称号数据
	 * @return 荣誉称号数据返回状态
	 */
	@ApiLog("新增 荣誉数据管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorDetailVO")
	public R save(@Valid @RequestBody HonorDetailVO honorDetailVO) {
	    // Any exception from the service is caught below, so the client receives an R response
	    // instead of an error propagating out of the handler.
	    try {
            // R.status maps the service's boolean to a success or failure response.
            return R.status(honorDetailService.saveHonorDetail(honorDetailVO));
        } catch (Exception e) {
            // The exception is converted by buildR into the response body.
            return buildR(e);
        }
	}


	/**
	 * 荣誉称号数据修改接口
	 * @param honorDetailVO 荣誉称号数据
	 * @return 荣誉称号数据返回状态
	 */
	@ApiLog("修改 荣誉数据管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorDetail")
	public R update(@Valid @RequestBody HonorDetailVO honorDetailVO) {
        try {
            // The jjwt Assert throws IllegalArgumentException for a missing id; the catch below
            // turns that into a buildR response before the service is ever called.
            Assert.notNull(honorDetailVO.getId());
            return R.status(honorDetailService.updateHonorDetail(honorDetailVO));
        }catch (Exception e){
            return buildR(e);
        }
	}


	/**
	 * 荣誉称号数据新增或修改接口
	 * @param honorDetailVO 荣誉称号数据
	 * @return 荣誉称号数据返回状态
	 */
	@ApiLog("新增或修改 荣誉数据管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入honorDetail")
	public R submit(@Valid @RequestBody HonorDetailVO honorDetailVO) {
        try {
            // The service decides between inserting and updating; unlike update, no id check
            // happens here.
            return R.status(honorDetailService.submitHonorDetail(honorDetailVO));
        } catch (Exception e) {
            return buildR(e);
        }
	}


	/**
	 * 荣誉称号数据删除接口
	 * @param ids 荣誉称号数据主键集合
	 * @return 荣誉称号数据返回状态
	 */
	@ApiLog("删除 荣誉数据管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the R itself, and there is no try/catch, so exceptions from removal
		// propagate out of the handler.
		return honorDetailService.removeHonorDetail(ids);
	}

	/**
	 * 获取可操作班级信息
	 *
	 * @param keywords 关键字
	 */
	@ApiLog("获取可操作班级信息 荣誉数据管理")
	@GetMapping("/getClassData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取可操作班级信息", notes = "传入keywords")
	public R<List<VBaseClassVO>> getClassData(@ApiParam(value = "关键字", required = true) @RequestParam String keywords) {
		// The keyword is required by @RequestParam; the service chooses which classes match and
		// which the caller may operate on.
		return R.data(honorDetailService.getClassData(keywords));
	}

	/**
	 * 服务端-学生分页查询我的申请
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("服务端-学生分页查询我的申请")
	@GetMapping("/student/myApply")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学生分页查询我的申请荣誉称号数据", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> getStudentApplyHonor(HonorDetailVO honorDetail, Query query) {
		// Same paging conversion as page(), but filtered by the service to the student's own
		// applications.
		IPage<HonorDetailVO> pages = honorDetailService.getStudentApplyHonor(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 服务端-学生个人端-查询获得的荣誉称号数据
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("服务端-学生查询获得的荣誉称号数据")
	@GetMapping("/student/myHonor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学生查询获得的荣誉称号数据", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> getStudentHonor(HonorDetailVO honorDetail, Query query) {
		// Student view of awarded honors, paged the same way as the other list endpoints.
		IPage<HonorDetailVO> pages = honorDetailService.getStudentHonor(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 查询某个学生的荣誉信息
	 * @param studentNo 学号
	 */
	@ApiLog("服务端-学生数字档案-查询荣誉信息")
	@GetMapping("/student/getHonorInfo")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "查询荣誉信息", notes = "传入学号")
	public R selectStudentHonorInfo(@ApiParam(value = "学号", required = true) @RequestParam String studentNo) {
		// The service returns a ready-made R, which is passed back unchanged.
		R r = honorDetailService.selectStudentHonorInfo(studentNo);
		return r;
	}
	/**
	 * 服务端-学生校外荣誉称号分页查询
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("服务端-学生分页查询校外荣誉称号数据")
	@GetMapping("/student/outsideSchool/getPage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "学生分页查询校外荣誉称号数据", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> selectStudentOutsideSchoolHonorDetail(HonorDetailVO honorDetail, Query query) {
		// Calls the same getStudentHonor query as /student/myHonor, so for equal parameters both
		// endpoints return the same page.
		IPage<HonorDetailVO> pages = honorDetailService.getStudentHonor(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}



	/**
	 * 个人Excel导入模版下载
	 */
	@ApiLog("Excel导入模版下载 个人荣誉称号导入")
	@RequestMapping("/downloadPersonalHonorExcelTemplate")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "个人荣誉称号Excel导入模版下载", notes = "")
	public void downloadPersonalHonorExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The name is passed to exportTemplate as the name of the downloaded template.
		String fileName = "个人荣誉称号数据导入";
		List<ImportPersonalHonorTemplate> helpInfo = new ArrayList<>();
		// The first help row is a filled-in sample showing the expected format for account, name,
		// school year, honor and batch.
		ImportPersonalHonorTemplate demo = new ImportPersonalHonorTemplate();
		demo.setAccount("2020666");
		demo.setAccountName("测试帐号");
		demo.setEvaluateYear("2019-2020学年");
		demo.setHonorName("优秀学生干部");
		demo.setHonorBatchName("2019年优秀学生干部评选批次");
		// The second row sets only the honor-name column, to an instruction asking users to follow
		// the row above.
		ImportPersonalHonorTemplate demo2 = new ImportPersonalHonorTemplate();
		demo2.setHonorName("请参考上一行格式和内容，填写实际数据！");
		helpInfo.add(demo);
		helpInfo.add(demo2);
		// A blank template instance describes the columns, and helpInfo supplies the two sample
		// rows written beneath them.
		ExcelExportUtils.exportTemplate(fileName, new ImportPersonalHonorTemplate(), helpInfo, request, response);
	}

	/**
	 * 集体Excel导入模版下载
	 */
	@ApiLog("Excel导入模版下载 集体荣誉称号数据导入")
	@RequestMapping("/downloadTeamHonorExcelTemplate")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "集体荣誉称号Excel导入模版下载", notes = "")
	public void downloadTeamHonorExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Team template download; it mirrors the personal one but identifies the target by a
		// class-style name instead of an account.
		String fileName = "集体荣誉称号数据导入";
		List<ImportTeamHonorTemplate> helpInfo = new ArrayList<>();
		ImportTeamHonorTemplate demo = new ImportTeamHonorTemplate();
		demo.setHonorTarget("信19研计算机技术");
		demo.setHonorName("三好学生");
		demo.setEvaluateYear("2019-2020学年");
		demo.setHonorBatchName("2019年三好学生评选批次");
		// Here the instruction goes into the school-year column rather than the honor-name column.
		ImportTeamHonorTemplate demo2 = new ImportTeamHonorTemplate();
		demo2.setEvaluateYear("请参考上一行格式和内容，填写实际数据！");
		helpInfo.add(demo);
		helpInfo.add(demo2);
		ExcelExportUtils.exportTemplate(fileName, new ImportTeamHonorTemplate(), helpInfo, request, response);
	}


	/**
	 * 个人荣誉称号Excel数据导入
	 * @param file 文件
	 * @throws IOException
	 */
	@SuppressWarnings("all")
	@ApiLog("Excel数据导入 个人荣誉称号管理")
	@PostMapping("/importPersonalHonorExcel")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "个人荣誉称号数据Excel数据导入", notes = "")
	public R importPersonalHonorExcel(@RequestParam("file") MultipartFile file) throws IOException {
		// The user is read from the security context first, so the listener can attribute the
		// imported rows to the caller.
		BladeUser user = SecureUtil.getUser();
		// ExcelImportUtils reads the file against the personal import template columns, and the
		// listener, given the honor, batch, grade and student services, handles each row.
		return ExcelImportUtils.importExcel(file, new ImportPersonalHonorListener(user, honorTypeService, honorDetailService,iStudentClient,honorBatchService, honorTypeGradeService), new ImportPersonalHonorTemplate());
	}

	/**
	 * 集体荣誉称号Excel数据导入
	 * @param file 文件
	 * @throws IOException
	 */
	@ApiLog("Excel数据导入 集体荣誉称号数据管理")
	@PostMapping("/importTeamHonorExcel")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "集体荣誉称号Excel数据导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) throws IOException {
		// Same user capture as the personal import.
		BladeUser user = SecureUtil.getUser();
		// The team listener receives the class client instead of the student and grade services,
		// since team rows name a target rather than a student account.
		return ExcelImportUtils.importExcel(file, new ImportTeamHonorListener(user,  honorTypeService, honorDetailService, honorBatchService, classClient), new ImportTeamHonorTemplate());
	}




	/**
	 * 个人荣誉称号数据导入失败导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("/importPersonalHonorExcelErrorData")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "个人荣誉称号数据导入失败数据导出", notes = "传errorKey")
	public void personalHonorExcelErrorData(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// The data list is null and the request is passed along, so exportErrorNew must obtain the
		// failed rows from the request; the API notes say callers send an errorKey.
		ExcelExportUtils.exportErrorNew("个人荣誉称号数据导入", new ImportPersonalHonorTemplate(),null,request,response);
	}

	/**
	 * 集体荣誉称号数据导入失败导出
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("/importTeamHornorExcelErrorData")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "集体荣誉称号数据导入失败数据导出", notes = "传errorKey")
	public void teamHornorExcelErrorData(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Same as the personal error export, but with the team template columns and name.
		ExcelExportUtils.exportErrorNew("集体荣誉称号数据导入", new ImportTeamHonorTemplate(),null,request,response);
	}


	/**
	 * 个人荣誉称号列表自定义分页
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("自定义分页 个人荣誉称号数据管理")
	@GetMapping("/personalHonorDetailPage")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "个人荣誉称号分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> personalHonorDetailPage(HonorDetailVO honorDetail, Query query) {
		// Personal-honor list; the service applies the personal scope to the same filter VO.
		IPage<HonorDetailVO> pages = honorDetailService.selectPersonalHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 集体荣誉称号列表自定义分页
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("自定义分页 集体荣誉称号数据管理")
	@GetMapping("/teamHonorDetailPage")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "集体荣誉称号分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> teamHonorDetailPage(HonorDetailVO honorDetail, Query query) {
		// Team-honor list, using the same paging conversion.
		IPage<HonorDetailVO> pages = honorDetailService.selectTeamHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 校外荣誉称号列表自定义分页
	 * @param honorDetail 荣誉称号数据
	 * @return 荣誉称号数据分页对象
	 */
	@ApiLog("自定义分页 校外荣誉称号数据管理")
	@GetMapping("/outsideSchoolHonorDetailPage")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "集体荣誉称号分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> outsideSchoolHonorDetailPage(HonorDetailVO honorDetail, Query query) {
		// Outside-school honor list, using the same paging conversion.
		IPage<HonorDetailVO> pages = honorDetailService.selectOutsideSchoolHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 个人荣誉称号数据  数据导出
	 *
	 * @param honorDetailVO
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("数据导出 个人荣誉称号数据管理")
	@RequestMapping("/exportPersonalHonorDetail")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "个人荣誉称号数据导出", notes = "传入ids 或者 honorDetailVO")
	public void exportHonorDetail(HonorDetailVO honorDetailVO,  HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Name used for the exported workbook.
		String fileName = "个人荣誉称号数据导出";
		// The notes say either ids or other filter fields in the VO select the rows; the service
		// turns them into export rows.
		List<ExportPersonalHonorTemplate> list = honorDetailService.exportPersonalHonorDetail(honorDetailVO);
		ExcelExportUtils.exportData(fileName, new ExportPersonalHonorTemplate(), list, request, response);
	}

	/**
	 * 集体荣誉称号数据  数据导出
	 *
	 * @param honorDetailVO
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("数据导出 集体荣誉称号数据管理")
	@RequestMapping("/exportTeamHonorDetail")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value = "集体荣誉称号数据导出", notes = "传入ids 或者 honorDetailVO")
	public void exportTeamHonorDetail(HonorDetailVO honorDetailVO,  HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "集体荣誉称号数据导出";
		// Team export rows use their own column template.
		List<ExportTeamHonorTemplate> list = honorDetailService.exportTeamHonorDetail(honorDetailVO);
		ExcelExportUtils.exportData(fileName, new ExportTeamHonorTemplate(), list, request, response);
	}

	/**
	 * 校外荣誉称号数据  数据导出
	 *
	 * @param honorDetailVO
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("数据导出 校外荣誉称号数据管理")
	@RequestMapping("/exportOutsideSchoolHonorDetail")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value = "校外荣誉称号数据管理", notes = "传入ids 或者 honorDetailVO")
	public void exportOutsideSchoolHonorDetail(HonorDetailVO honorDetailVO,  HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "校外荣誉称号数据导出";
		// Outside-school rows are exported with the personal export template, so they share its
		// columns.
		List<ExportPersonalHonorTemplate> list = honorDetailService.exportOutsideSchoolHonorDetail(honorDetailVO);
		ExcelExportUtils.exportData(fileName, new ExportPersonalHonorTemplate(), list, request, response);
	}

	/**
	 * 获取当前登录用户角色
	 */
	@ApiLog("获取当前用户角色")
	@GetMapping("/getCurrentRole")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "获取当前用户角色", notes = "获取当前用户角色")
	public R getCurrentRole(){
		// The assertion is outside any try, so with no logged-in user the IllegalArgumentException
		// propagates instead of being turned into an R.
		Assert.notNull(AuthUtil.getUser(), "获取当前用户角色");
		// Returns only the role name string of the current user.
		return R.data(AuthUtil.getUser().getRoleName());
	}

	/**
	 * 根据学生姓名/学号等关键字查询学生信息列表
	 * @param keyword 关键字
	 */
	@ApiLog("根据关键字查询学生信息列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 24)
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword){
		// The service returns the R directly; matching by name or student number is done there.
		return honorDetailService.getStudentListByKeyword(keyword);
	}



	/**
	 * 荣誉称号撤销接口
	 * @param honorRescindParamVO 荣誉称号数据
	 * @return 荣誉称号数据返回状态
	 */
	@ApiLog("撤销荣誉数据 个人荣誉称号数据管理")
	@PostMapping("/rescindHonor")
	@ApiOperationSupport(order=14)
	@ApiOperation(value = "撤销荣誉数据", notes = "honorRescindParamVO")
	public R rescindHonor(@Valid @RequestBody HonorRescindParamVO honorRescindParamVO) throws IOException {
		try {
			// Only the detail id and the reason are taken from the validated body; R.status maps
			// the service's boolean, and any exception goes to buildR.
			return R.status(honorDetailService.rescindHonor(honorRescindParamVO.getHonorDetailId(), honorRescindParamVO.getRescindReason()));
		} catch (Exception e) {
			return buildR(e);
		}
	}

	/**
	 * 消息事务提醒事项
	 */
	@ApiLog("获取消息事务提醒内容")
	@GetMapping("/getMessageTranceRemind")
	@ApiOperationSupport(order = 40)
	@ApiOperation(value = "奖助嵌入消息事务获取消息提醒内容", notes = "")
	public R getMessageTranceRemind() {
		// Takes no parameters, so the service works out the reminder content for the caller on its
		// own.
		return honorDetailService.getMessageTranceRemind();
	}

}
