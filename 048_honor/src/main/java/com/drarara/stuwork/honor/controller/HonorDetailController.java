/*
 * Serves the /honordetail HTTP endpoints for honor records, covering detail lookup, several paged
 * listings, create, update, submit, logical removal, class and student lookups, and Excel template
 * download, import, error export and data export. Most methods pass their input to
 * IHonorDetailService and wrap the result in R. The write paths also call IHonorHistoryService, so
 * a history entry follows or precedes the entity write. The import endpoints build their listeners
 * from the current user and the injected services. The encrypted student lookup decrypts its
 * parameter with the configured AES key, then runs the same service query as the plain lookup.
 */
package com.drarara.stuwork.honor.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.basedata.util.CryptoAESUtil;
import com.drarara.stuwork.honor.entity.HonorDetail;
import com.drarara.stuwork.honor.enums.ExamineStatusEnum;
import com.drarara.stuwork.honor.enums.HonorDataSourceEnum;
import com.drarara.stuwork.honor.excel.listener.ImportPersonalHonorListener;
import com.drarara.stuwork.honor.excel.listener.ImportTeamHonorListener;
import com.drarara.stuwork.honor.excel.template.ExportHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportPersonalHonorTemplate;
import com.drarara.stuwork.honor.excel.template.ImportTeamHonorTemplate;
import com.drarara.stuwork.honor.service.IHonorDetailService;
import com.drarara.stuwork.honor.service.IHonorHistoryService;
import com.drarara.stuwork.honor.service.IHonorTypeService;
import com.drarara.stuwork.honor.vo.HonorDetailVO;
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

import org.springblade.core.api.crypto.annotation.decrypt.ApiDecryptDes;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.AuthUtil;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 荣誉数据管理 控制器
 *
 */
@RestController
@RequestMapping("/honordetail")
@Api(value = "荣誉数据管理", tags = "荣誉数据管理接口")
public class HonorDetailController extends BladeController {
	/**
	 * Student lookup client, used here only by the personal honor import listener.
	 */
	@Autowired
	private IStudentClient iStudentClient;
	/**
	 * Honor type service, handed to both import listeners.
	 */
	@Autowired
	private IHonorTypeService honorTypeService;

	/**
	 * Main service behind every query, save, update, remove and export in this controller.
	 */
	@Autowired
	private IHonorDetailService honorDetailService;

	/**
	 * History service, called from save, update and submit to record changes to honor records.
	 */
	@Autowired
	private IHonorHistoryService honorHistoryService;

	/**
	 * Key used only by selectStudentHonorInfoDes to decrypt the student number. It comes from
	 * aes.encode.key, with a fallback value when the property is absent.
	 */
	@Value("${aes.encode.key:changeme-aes-key}")
	private String AESKey;
	/**
	 * 荣誉数据管理 详情
	 */
	@ApiLog("详情 荣誉数据管理")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入honorDetail")
	public R<HonorDetailVO> detail(HonorDetail honorDetail) {
		// Only the id of the bound entity is used. Appending "" turns it into a string, so a
		// request with no id passes the text "null" to getDetail.
		HonorDetailVO detail = honorDetailService.getDetail(honorDetail.getId()+"");
		return R.data(detail);
	}

	/**
	 * 荣誉数据管理 自定义分页
	 */
	@ApiLog("自定义分页 荣誉数据管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> page(HonorDetailVO honorDetail, Query query) {
		// Condition.getPage turns the paging parameters in Query into an IPage. The VO fields act
		// as filters inside the service query.
		IPage<HonorDetailVO> pages = honorDetailService.selectHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 荣誉数据管理 新增
	 */
	@ApiLog("新增 荣誉数据管理")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入honorDetail")
	public R save(@Valid @RequestBody HonorDetail honorDetail) {// 判断同一学号(或班级),同一荣誉类型,同一评比学年是否已经存在
		//新增荣誉默认不等于校外荣誉
		honorDetail.setIsOutsideSchoolHonor("0");
		// Stays 0 when both studentNo and classId are blank, so such a record skips the duplicate
		// check and is saved directly.
		int count = 0;
		// A student number takes precedence. When one is present, duplicates are matched on type,
		// evaluation year and student, and classId is ignored.
		if(StrUtil.isNotBlank(honorDetail.getStudentNo())){
			count = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getHonorTypeId, honorDetail.getHonorTypeId())
				.eq(HonorDetail::getEvaluateYear,honorDetail.getEvaluateYear())
				.eq(HonorDetail::getStudentNo,honorDetail.getStudentNo()));
		}else if(StrUtil.isNotBlank(honorDetail.getClassId())){
			// Class-level (team) honors are matched on type, evaluation year and class instead.
			count = honorDetailService.count(Wrappers.<HonorDetail>lambdaQuery().eq(HonorDetail::getHonorTypeId, honorDetail.getHonorTypeId())
				.eq(HonorDetail::getEvaluateYear,honorDetail.getEvaluateYear())
				.eq(HonorDetail::getClassId,honorDetail.getClassId()));
		}
		// Any existing match, for example count 1 for the same student, type and year, returns a
		// failed status with a message and writes nothing.
		if(count!=0){
			R<Object> r =  R.status(false);
			r.setMsg("数据已经存在");
			return r;
		}
		// Records entered through this endpoint are stored as already passed and marked with the
		// manual-input data source, whatever the client sent for these fields.
		honorDetail.setApplyStatus(ExamineStatusEnum.PASS.getCode());
		honorDetail.setDataSource(HonorDataSourceEnum.INPUT.getCode());
		// save fills in the generated id on the entity, so the history call below receives the
		// stored record including its id.
		boolean save = honorDetailService.save(honorDetail);
		// The history entry is written after the save attempt and does not depend on the value of
		// save.
		honorHistoryService.insertHonorRecord(honorDetail);
		return R.status(save);
	}

	/**
	 * 荣誉数据管理 修改
	 */
	@ApiLog("修改 荣誉数据管理")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入honorDetail")
	public R update(@Valid @RequestBody HonorDetail honorDetail) {
		// The update runs first, and the following check compares the submitted object with the
		// row read back afterwards.
		boolean b = honorDetailService.updateById(honorDetail);
		//更新后库中数据与提交数据一致且处于指定审核状态时,记录一条变更
		if(honorDetail.equals(honorDetailService.getById(honorDetail.getId())) &&
			("1".equals(honorDetail.getApplyStatus()) ||
				"11".equals(honorDetail.getApplyStatus()) ||
				"12".equals(honorDetail.getApplyStatus()))){
			// Runs only when the reloaded row equals the submitted entity and the submitted apply
			// status is one of the three listed codes. Any other status skips the history update.
			honorHistoryService.updateHonorRecord(honorDetail);
		}
		return R.status(b);
	}

	/**
	 * 荣誉数据管理 新增或修改
	 */
	@ApiLog("新增或修改 荣誉数据管理")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入honorDetail")
	public R submit(@Valid @RequestBody HonorDetail honorDetail) {
		// 新增时默认为非校外荣誉
		if(null==honorDetail.getId()){
			// Only new records, meaning those without an id, are forced to non-outside-school.
			// Existing records keep the submitted flag.
			honorDetail.setIsOutsideSchoolHonor("0");
		}
		//判断本条数据是否变更了,变更了则需要添加一条变更
		if(null!=honorDetail.getId() &&
			!honorDetail.equals(honorDetailService.getById(honorDetail.getId()))){
			// For an existing id, the submitted entity is compared with the stored row before the
			// write. If they differ, the change is recorded while the old row is still in the
			// database.
			honorHistoryService.updateHonorRecord(honorDetail);
		}
		// Inserts when there is no id, otherwise updates by id. On insert the entity receives its
		// generated id.
		boolean b =  honorDetailService.saveOrUpdate(honorDetail);
		// Called on every submit, both new and existing records, after the write.
		honorHistoryService.insertHonorRecord(honorDetail);
		return R.status(b);
	}

	/**
	 * 荣誉数据管理 逻辑删除
	 */
	@ApiLog("删除 荣誉数据管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// ids is passed through as one string. Both splitting it and building the R result happen
		// inside the service.
		return honorDetailService.removeHonorDetail(ids);
	}
	/**
	 * 荣誉数据管理 获取可操作班级信息
	 */
	@ApiLog("获取可操作班级信息 荣誉数据管理")
	@GetMapping("/getClassData")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "获取可操作班级信息", notes = "传入keywords")
	public R<List<VBaseClassVO>> getClassData(@ApiParam(value = "关键字", required = true) @RequestParam String keywords) {
		// The keywords string goes straight to the service, which returns the matching class list.
		return R.data(honorDetailService.getClassData(keywords));
	}
	/**
	 * 学生列表分页查询申请的荣誉数据
	 */
	@ApiLog("服务端-学生分页查询我的申请")
	@GetMapping("/student/myApply")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学生分页查询我的申请荣誉称号数据", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> getStudentApplyHonor(HonorDetailVO honorDetail, Query query) {
		// Same paging setup as page, but it uses the service's student-application query.
		IPage<HonorDetailVO> pages = honorDetailService.getStudentApplyHonor(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 学生列表分页查询获得的荣誉信息
	 */
	@ApiLog("服务端-学生查询获得的荣誉称号数据")
	@GetMapping("/student/myHonor")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "学生查询获得的荣誉称号数据", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> getStudentHonor(HonorDetailVO honorDetail, Query query) {
		// Student-facing list of honors obtained, paged from the given Query.
		IPage<HonorDetailVO> pages = honorDetailService.getStudentHonor(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}
	/**
	 * 服务端-学生查询数字档案荣誉信息
	 */
	@ApiLog("服务端-学生数字档案-查询荣誉信息")
	@GetMapping("/student/getHonorInfo")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "查询荣誉信息", notes = "传入学号")
	public R selectStudentHonorInfo(@ApiParam(value = "学号", required = true) @RequestParam String studentNo) {
		// Returns the service's R unchanged, so its status and message reach the client as built
		// there.
		R r = honorDetailService.selectStudentHonorInfo(studentNo);
		return r;
	}

	/**
	 * 服务端-学生查询数字档案荣誉信息 -- 解密
	 */
	@ApiDecryptDes
	@ApiLog("服务端-学生数字档案-查询荣誉信息")
	@GetMapping("/student/getHonorInfoDes")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value = "查询荣誉信息", notes = "传入学号")
	public R selectStudentHonorInfoDes(@ApiParam(value = "学号", required = true) @RequestParam String studentNo) {
		// The incoming studentNo is ciphertext. Once decrypted, the lookup is the same as
		// /student/getHonorInfo.
		String decrypt = CryptoAESUtil.decrypt(studentNo, AESKey);
		// Uses the decrypted value, not the raw parameter.
		R r = honorDetailService.selectStudentHonorInfo(decrypt);
		return r;
	}
	/**
	 * 学生查询校外荣誉
	 */
	@ApiLog("服务端-学生分页查询校外荣誉称号数据")
	@GetMapping("/student/outsideSchool/getPage")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "学生分页查询校外荣誉称号数据", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> selectStudentOutsideSchoolHonorDetail(HonorDetailVO honorDetail, Query query){
		// Calls the same service method as /student/myHonor. Any restriction to outside-school
		// honors therefore depends on the fields set in honorDetail.
		IPage<HonorDetailVO> pages = honorDetailService.getStudentHonor(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
     * 下载个人荣誉称号默认的导入模版
     * @param request
     * @param response
     * @throws IOException
     */
    @ApiLog("Excel导入模版下载 个人荣誉称号导入")
    @RequestMapping("/downloadPersonalHonorExcelTemplate")
    @ApiOperationSupport(order = 11)
    @ApiOperation(value = "个人荣誉称号Excel导入模版下载", notes = "")
    public void downloadPersonalHonorExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// Base name handed to the export utility for the downloaded workbook.
		String fileName = "个人荣誉称号数据导入";
		// 展示在第一行的提示
		List<ImportPersonalHonorTemplate> helpInfo =  new ArrayList<>();
		// First helper row, filled with sample values for account, account name, evaluation year
		// and honor name.
		ImportPersonalHonorTemplate demo = new ImportPersonalHonorTemplate();
		demo.setAccount("2020666");
		demo.setAccountName("测试帐号");
		demo.setEvaluateYear("2019-2020学年");
		demo.setHonorName("优秀学生干部");
		// Second helper row, which carries only a hint in the honor name column.
		ImportPersonalHonorTemplate demo2 = new ImportPersonalHonorTemplate();
		demo2.setHonorName("请参考上一行格式和内容，填写实际数据！");
		// 示例数据
		helpInfo.add(demo);
		// The two rows are added in this order, sample first and hint second.
		helpInfo.add(demo2);
		// The empty template instance supplies the column layout, and helpInfo supplies the rows.
		ExcelExportUtils.exportTemplate(fileName,new ImportPersonalHonorTemplate(), helpInfo,request,response);
    }

	/**
	 * 下载集体荣誉称号默认的导入模版
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@ApiLog("Excel导入模版下载 集体荣誉称号数据导入")
	@RequestMapping("/downloadTeamHonorExcelTemplate")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "集体荣誉称号Excel导入模版下载", notes = "")
	public void downloadTeamHonorExcelTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException{
		// The team template follows the same two-row pattern as the personal one, but with class
		// name in place of account.
		String fileName = "集体荣誉称号数据导入";
		// 展示在第一行的提示
		List<ImportTeamHonorTemplate> helpInfo =  new ArrayList<>();
		ImportTeamHonorTemplate demo = new ImportTeamHonorTemplate();
		demo.setClassName("信19研计算机技术");
		demo.setHonorName("三好学生");
		demo.setEvaluateYear("2019-2020学年");
		// In this template the hint row places its text in the evaluation year column.
		ImportTeamHonorTemplate demo2 = new ImportTeamHonorTemplate();
		demo2.setEvaluateYear("请参考上一行格式和内容，填写实际数据！");
		// 示例数据
		helpInfo.add(demo);
		helpInfo.add(demo2);
		ExcelExportUtils.exportTemplate(fileName,new ImportTeamHonorTemplate(), helpInfo,request,response);
	}


	/**
	 * 个人获得的荣誉数据导入
	 *
	 * @param file
	 * @return
	 */
	@ApiLog("Excel数据导入 个人荣誉称号管理")
	@PostMapping("/importPersonalHonorExcel")
	@ApiOperationSupport(order = 13)
	@ApiOperation(value = "个人荣誉称号数据Excel数据导入", notes = "")
	public R importPersonalHonorExcel(@RequestParam("file") MultipartFile file) throws IOException {
		// The current user is read once and passed into the listener, which receives it along with
		// the services.
		BladeUser user = SecureUtil.getUser();
		// A new listener is built for each upload. The personal listener also needs the student
		// client, while the team listener does not.
		return ExcelImportUtils.importExcel(file,
			new ImportPersonalHonorListener(user,honorTypeService,honorDetailService,iStudentClient),
			new ImportPersonalHonorTemplate());
	}

	/**
	 * 集体获得的荣誉数据导入
	 *
	 * @param file
	 * @return
	 */
	@ApiLog("Excel数据导入 集体荣誉称号数据管理")
	@PostMapping("/importTeamHonorExcel")
	@ApiOperationSupport(order = 14)
	@ApiOperation(value = "集体荣誉称号Excel数据导入", notes = "")
	public R importExcel(@RequestParam("file") MultipartFile file) throws IOException {
		// Same flow as the personal import, with the team listener and team template.
		BladeUser user = SecureUtil.getUser();
		return ExcelImportUtils.importExcel(file,
			new ImportTeamHonorListener(user,honorTypeService,honorDetailService),
			new ImportTeamHonorTemplate());
	}



	/**
	 * 下载数据导入失败数据
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("/importPersonalHonorExcelErrorData")
	@ApiOperationSupport(order = 15)
	@ApiOperation(value = "个人荣誉称号数据导入失败数据导出", notes = "传errorKey")
	public void personalHonorExcelErrorData(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Exports with the personal import template layout and the import's base name, passing
		// null for the data list.
		ExcelExportUtils.exportErrorNew("个人荣誉称号数据导入",new ImportPersonalHonorTemplate(),
			null,request,response);
	}
	/**
	 * 下载数据导入失败数据
	 *
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	@PostMapping("/importTeamHornorExcelErrorData")
	@ApiOperationSupport(order = 16)
	@ApiOperation(value = "集体荣誉称号数据导入失败数据导出", notes = "传errorKey")
	public void teamHornorExcelErrorData(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Team counterpart of the error export above, using the team template.
		ExcelExportUtils.exportErrorNew("集体荣誉称号数据导入",new ImportTeamHonorTemplate(),
			null,request,response);
	}


	/**
	 * 荣誉数据管理 自定义分页(个人荣誉称号)
	 */
	@ApiLog("自定义分页 个人荣誉称号数据管理")
	@GetMapping("/personalHonorDetailPage")
	@ApiOperationSupport(order = 17)
	@ApiOperation(value = "个人荣誉称号分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> personalHonorDetailPage(HonorDetailVO honorDetail, Query query){
		// Personal honors page. Filtering is decided by selectPersonalHonorDetailPage, not here.
		IPage<HonorDetailVO> pages = honorDetailService.selectPersonalHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}



	/**
	 * 荣誉数据管理 自定义分页(集体荣誉称号)
	 */
	@ApiLog("自定义分页 集体荣誉称号数据管理")
	@GetMapping("/teamHonorDetailPage")
	@ApiOperationSupport(order = 18)
	@ApiOperation(value = "集体荣誉称号分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> teamHonorDetailPage(HonorDetailVO honorDetail, Query query){
		// Team honors page, built from the same Query paging as the other listings.
		IPage<HonorDetailVO> pages = honorDetailService.selectTeamHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}

	/**
	 * 荣誉数据管理 自定义分页(校外荣誉称号)
	 */
	@ApiLog("自定义分页 校外荣誉称号数据管理")
	@GetMapping("/outsideSchoolHonorDetailPage")
	@ApiOperationSupport(order = 19)
	@ApiOperation(value = "集体荣誉称号分页", notes = "传入honorDetail")
	public R<IPage<HonorDetailVO>> outsideSchoolHonorDetailPage(HonorDetailVO honorDetail, Query query){
		// Outside-school honors page, served by its own service query.
		IPage<HonorDetailVO> pages = honorDetailService.selectOutsideSchoolHonorDetailPage(Condition.getPage(query), honorDetail);
		return R.data(pages);
	}




	/**
	 * Exports whatever rows exportPersonalHonorDetail returns for the given VO filter, laid out as
	 * ExportHonorTemplate columns.
	 */
	@ApiLog("数据导出 个人荣誉称号数据管理")
	@RequestMapping("/exportPersonalHonorDetail")
	@ApiOperationSupport(order = 20)
	@ApiOperation(value= "个人荣誉称号数据导出", notes="传入ids 或者 honorDetailVO")
	public void exportHonorDetail(HonorDetailVO honorDetailVO,HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "个人荣誉称号数据导出";
		// The service builds the full export list in memory before anything is written to the
		// response.
		List<ExportHonorTemplate> list = honorDetailService.exportPersonalHonorDetail(honorDetailVO);
		ExcelExportUtils.exportData(fileName,new ExportHonorTemplate(),list,request,response);
	}
	/**
	 * Team export, same layout and flow as the personal export.
	 */
	@ApiLog("数据导出 集体荣誉称号数据管理")
	@RequestMapping("/exportTeamHonorDetail")
	@ApiOperationSupport(order = 21)
	@ApiOperation(value= "集体荣誉称号数据导出", notes="传入ids 或者 honorDetailVO")
	public void exportTeamHonorDetail(HonorDetailVO honorDetailVO,HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "集体荣誉称号数据导出";
		List<ExportHonorTemplate> list = honorDetailService.exportTeamHonorDetail(honorDetailVO);
		ExcelExportUtils.exportData(fileName,new ExportHonorTemplate(),list,request,response);
	}

	/**
	 * Outside-school export, again sharing the ExportHonorTemplate layout.
	 */
	@ApiLog("数据导出 校外荣誉称号数据管理")
	@RequestMapping("/exportOutsideSchoolHonorDetail")
	@ApiOperationSupport(order = 22)
	@ApiOperation(value= "校外荣誉称号数据管理", notes="传入ids 或者 honorDetailVO")
	public void exportOutsideSchoolHonorDetail(HonorDetailVO honorDetailVO,HttpServletRequest request, HttpServletResponse response) throws IOException {
		String fileName = "校外荣誉称号数据导出";
		List<ExportHonorTemplate> list = honorDetailService.exportOutsideSchoolHonorDetail(honorDetailVO);
		ExcelExportUtils.exportData(fileName,new ExportHonorTemplate(),list,request,response);
	}

	/**
	 * Returns only the role name of the logged-in user.
	 */
	@ApiLog("获取当前用户角色")
	@GetMapping("/getCurrentRole")
	@ApiOperationSupport(order = 23)
	@ApiOperation(value = "获取当前用户角色", notes = "获取当前用户角色")
	public R getCurrentRole(){
		// Throws IllegalArgumentException when no user is resolved, before getRoleName is called.
		// AuthUtil.getUser is then called a second time for the value.
		Assert.notNull(AuthUtil.getUser(),"获取当前用户角色");
		return R.data(AuthUtil.getUser().getRoleName());
	}


	/**
	 * 根据关键字查询学生信息列表
	 *
	 * @param keyword
	 * @return
	 */
	@ApiLog("根据关键字查询学生信息列表")
	@GetMapping("/getListByKeyword")
	@ApiOperationSupport(order = 24)
	@ApiOperation(value = "根据学生姓名/学号等关键字查询学生信息", notes = "关键字")
	public R getListByKeyword(@ApiParam(value = "关键字", required = true) @RequestParam String keyword) {
		// Returns the service's R as is, the list of students matching the name or number keyword.
		return honorDetailService.getStudentListByKeyword(keyword);
	}
}
