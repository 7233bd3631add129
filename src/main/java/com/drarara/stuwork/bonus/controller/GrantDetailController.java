/*
 * Manages student grant payment records over HTTP: lookup, paging, create, edit, delete, and Excel
 * template export, import and error export. The three write endpoints share one flow. Each rejects
 * an amount that would push the student's paid total past the cap from the grant-student service,
 * or a negative amount. It then writes the detail row, recomputes the paid total and upserts it
 * onto the student's grant-student row. Create, and submit without an id, also refuse a second
 * record for the same student, year and month. Import hands row parsing to a read listener bound
 * to the detail service and the current user.
 */
package com.drarara.stuwork.bonus.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.stuwork.bonus.entity.GrantDetail;
import com.drarara.stuwork.bonus.entity.GrantStudent;
import com.drarara.stuwork.bonus.excel.listener.GrantDetailTemplateReadListener;
import com.drarara.stuwork.bonus.excel.template.GrantDetailImportTemplate;
import com.drarara.stuwork.bonus.service.IGrantDetailService;
import com.drarara.stuwork.bonus.service.IGrantStudentService;
import com.drarara.stuwork.bonus.vo.GrantDetailVO;
import com.drarara.stuwork.bonus.wrapper.GrantDetailWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.math.BigDecimal;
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
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 助学金发放明细表 控制器
 */
@RestController
@RequestMapping("/grantdetail")
@AllArgsConstructor
@PreAuth("permissionAll()")
@Api(value = "助学金发放明细表", tags = "助学金发放明细表接口")
public class GrantDetailController extends BladeController {

	/**
	 * Owns the detail rows and supplies getAmountPaid, the already-paid figure used in every limit
	 * check and in every paid-total refresh.
	 */
	private final IGrantDetailService grantDetailService;

	/**
	 * Supplies the per-student cap through maxGrantAmount and holds the aggregated amountPaid that
	 * each successful write rewrites.
	 */
	private final IGrantStudentService grantStudentService;
	/**
	* 助学金发放明细表 详情
	*/
	@ApiLog("详情 助学金发放明细表")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入grantDetail")
	public R<GrantDetailVO> detail(GrantDetail grantDetail){
		// Condition.getQueryWrapper builds equality conditions from the fields set on the bound
		// entity, so the request acts as a query by example.
		GrantDetail detail = grantDetailService.getOne(Condition.getQueryWrapper(grantDetail));
		// The wrapper maps the found entity to its view object for the response.
		return R.data(GrantDetailWrapper.build().entityVO(detail));
	}

    /**
    * 助学金发放明细表 自定义分页
    */
    @ApiLog("自定义分页 助学金发放明细表")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
    @ApiOperation(value = "分页", notes = "传入grantDetail")
    public R<IPage<GrantDetailVO>> page(GrantDetailVO grantDetail, Query query){
        // Filtering by the VO's fields is done in the service's custom page query, not a generic
        // wrapper.
        IPage<GrantDetailVO> pages = grantDetailService.selectGrantDetailPage(Condition.getPage(query), grantDetail);
        return R.data(pages);
    }

    /**
     * 助学金发放明细表 新增
     */
    @ApiLog("新增 助学金发放明细表")
    @PostMapping("/save")
	@ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入grantDetail")
    public R save(@Valid @RequestBody GrantDetailVO grantDetail){
		// Duplicate guard keyed on student, year and month; MyBatis-Plus getOne with a wrapper
		// throws if more than one row already matches, so existing duplicates surface as an error
		// rather than a result.
		GrantDetail gdEntity = this.grantDetailService.getOne(Wrappers.<GrantDetail>lambdaQuery()
				.eq(GrantDetail::getStudentId, grantDetail.getStudentId())
				.eq(GrantDetail::getGrantYear, grantDetail.getGrantYear())
				.eq(GrantDetail::getGrantMonth, grantDetail.getGrantMonth()));
		if (gdEntity != null && !gdEntity.equals("")) {
			// Any existing record for that student and month blocks the insert before amounts are
			// checked.
			return R.fail("该生" + grantDetail.getGrantYear() + "年度" + grantDetail.getGrantMonth() + "月份已发放助学金");
		}
		//查询此人此学年应该发放的所有资助
		BigDecimal maxGrantAmount = grantStudentService.maxGrantAmount(grantDetail.getStudentId());
		//如果该次发放金额超过本学年应该发放的总额
		if (grantDetail.getGrantAmount().compareTo(maxGrantAmount) == 1 ||
			grantDetailService.getAmountPaid(grantDetail).add(grantDetail.getGrantAmount()).compareTo(maxGrantAmount) == 1) {
			// compareTo returning 1 means strictly greater, so reaching the cap exactly is
			// allowed: with a cap of 3000 and 2500 already paid, a new 500 gives 3000 and passes,
			// while 600 gives 3100 and fails here.
			return R.fail("该生发放金额已超出上限,无法添加");
		//如果发放金额小于0
		}else if(grantDetail.getGrantAmount().compareTo(new BigDecimal("0")) == -1){
			// Tested only after the cap check, but still before anything is written.
			return R.fail("发放金额不可小于0");
		}else{
			// Only a successful detail save goes on to touch the grant-student aggregate.
			boolean isSuccess = grantDetailService.save(grantDetail);
			if(isSuccess){
				//如果明细已经添加
				GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, grantDetail.getStudentId()));
				// A fresh object carrying only id, student id and paid total is written, rather
				// than the loaded entity.
				GrantStudent grantStudent = new GrantStudent();
				if(entity!=null){
					// Reusing the found row's id makes saveOrUpdate update it; when the student
					// has no row yet, the null id makes it insert one.
					grantStudent.setId( entity.getId());
				}
				grantStudent.setStudentId(grantDetail.getStudentId());
				// getAmountPaid is called again after the detail was saved, and its sum with this
				// payment becomes the stored paid total.
				grantStudent.setAmountPaid(grantDetailService.getAmountPaid(grantDetail).add(grantDetail.getGrantAmount()));
				// The response reflects only the aggregate write; the detail row is already saved
				// even if this reports failure.
				return R.status(grantStudentService.saveOrUpdate(grantStudent));
			}
			// Reached only when the detail save failed, so this reports failure.
			return R.status(isSuccess);
		}
    }

    /**
     * 助学金发放明细表 修改
     */
    @ApiLog("修改 助学金发放明细表")
    @PostMapping("/update")
	@ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入grantDetail")
    public R update(@Valid @RequestBody GrantDetailVO grantDetail){
		//查询此人此学年应该发放的所有资助
		BigDecimal maxGrantAmount = grantStudentService.maxGrantAmount(grantDetail.getStudentId());
		//如果该次发放金额超过本学年应该发放的总额
		if (grantDetail.getGrantAmount().compareTo(maxGrantAmount) == 1 ||
			grantDetailService.getAmountPaid(grantDetail).add(grantDetail.getGrantAmount()).compareTo(maxGrantAmount) == 1) {
			// Same cap rule as save; no duplicate-month check runs here because the record is
			// expected to exist.
			return R.fail("该生发放金额已超出上限,无法添加");
		}else if(grantDetail.getGrantAmount().compareTo(new BigDecimal("0")) == -1){
			return R.fail("发放金额不可小于0");
		}else{
			// updateById relies on the VO's id; the paid total below is then rebuilt the same way
			// as in save.
			boolean isSuccess = grantDetailService.updateById(grantDetail);
			if(isSuccess){
				GrantStudent grantStudent = new GrantStudent();
				GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, grantDetail.getStudentId()));
				if(entity!=null){
					grantStudent.setId( entity.getId());
				}
				grantStudent.setStudentId(grantDetail.getStudentId());
				// The stored total is getAmountPaid for this request plus the new amount, the same
				// sum tested against the cap above.
				grantStudent.setAmountPaid(grantDetailService.getAmountPaid(grantDetail).add(grantDetail.getGrantAmount()));
				// As in save, the detail update has already happened when this aggregate result is
				// returned.
				return R.status(grantStudentService.saveOrUpdate(grantStudent));
			}
			return R.status(isSuccess);
		}
    }

    /**
     * 助学金发放明细表 新增或修改
     */
    @ApiLog("新增或修改 助学金发放明细表")
    @PostMapping("/submit")
	@ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入grantDetail")
    public R submit(@Valid @RequestBody GrantDetailVO grantDetail){
		// A missing or empty id means a new record, so only then is the student/year/month
		// duplicate check run; with an id, this endpoint behaves like update.
		if(grantDetail.getId() == null || grantDetail.getId().equals("")){
			GrantDetail gdEntity = this.grantDetailService.getOne(Wrappers.<GrantDetail>lambdaQuery()
				.eq(GrantDetail::getStudentId, grantDetail.getStudentId())
				.eq(GrantDetail::getGrantYear, grantDetail.getGrantYear())
				.eq(GrantDetail::getGrantMonth, grantDetail.getGrantMonth()));
			if (gdEntity != null && !gdEntity.equals("")) {
				return R.fail("该生" + grantDetail.getGrantYear() + "年度" + grantDetail.getGrantMonth() + "月份已发放助学金,不可添加");
			}
		}
		//查询此人此学年应该发放的所有资助
		BigDecimal maxGrantAmount = grantStudentService.maxGrantAmount(grantDetail.getStudentId());
		//如果该次发放金额超过本学年应该发放的总额
		if (grantDetail.getGrantAmount().compareTo(maxGrantAmount) == 1 ||
			grantDetailService.getAmountPaid(grantDetail).add(grantDetail.getGrantAmount()).compareTo(maxGrantAmount) == 1) {
			return R.fail("该生发放金额已超出上限,无法添加");
		}else if(grantDetail.getGrantAmount().compareTo(new BigDecimal("0")) == -1){
			return R.fail("发放金额不可小于0");
		}else{
			// saveOrUpdate inserts when the id is absent and updates otherwise, matching the
			// branch taken above.
			boolean isSuccess = grantDetailService.saveOrUpdate(grantDetail);
			if(isSuccess){
				GrantStudent grantStudent = new GrantStudent();
				GrantStudent entity = grantStudentService.getOne(Wrappers.<GrantStudent>lambdaQuery().eq(GrantStudent::getStudentId, grantDetail.getStudentId()));
				if(entity!=null){
					grantStudent.setId( entity.getId());
				}
				grantStudent.setStudentId(grantDetail.getStudentId());
				// Same recomputation as save and update: paid amount from the service plus this
				// payment.
				grantStudent.setAmountPaid(grantDetailService.getAmountPaid(grantDetail).add(grantDetail.getGrantAmount()));
				return R.status(grantStudentService.saveOrUpdate(grantStudent));
			}
			return R.status(isSuccess);
		}
    }

    /**
     * 助学金发放明细表 删除
     */
    @ApiLog("删除 助学金发放明细表")
    @PostMapping("/remove")
	@ApiOperationSupport(order = 7)
    @ApiOperation(value = "删除", notes = "传入ids")
    public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids){
        // Func.toLongList splits the comma-separated ids into longs; the service builds the R
        // result itself, so it is returned unchanged.
        return grantDetailService.deleteByIds(Func.toLongList(ids));
    }
    /**
     * 助学金发放明细表-导入模板
     */
    @ApiLog("助学金发放明细-导入模板")
    @PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 8)
    @ApiOperation(value = "助学金发放明细-导入模板", notes = "")
    public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The service supplies the rows placed in the template, which the utility writes to the
        // response as a download.
        List<GrantDetailImportTemplate> templates = grantDetailService.exportTemplate();
        ExcelExportUtils.exportTemplate("助学金发放明细-导入模板",new GrantDetailImportTemplate(), templates, request, response);
    }

    /**
    * 助学金发放明细表 -导入
    */
    @ApiLog("助学金发放明细-导入")
    @PostMapping("/import")
	@ApiOperationSupport(order = 9)
    @ApiOperation(value = "助学金发放明细-导入", notes = "")
    public R<?> importExcel(@RequestParam("file") MultipartFile file) {
        // The current user is read from the security context before parsing and handed to the
        // listener for use during import.
        BladeUser user = SecureUtil.getUser();
        GrantDetailTemplateReadListener listener = new GrantDetailTemplateReadListener(grantDetailService,user);
        // ExcelImportUtils reads the upload against the template's columns and feeds rows to the
        // listener; its R is returned as is.
        return ExcelImportUtils.importExcel(file,listener,new GrantDetailImportTemplate());
    }

    /**
     * 助学金发放明细表-错误信息导出
     */
    @ApiLog("助学金发放明细-错误信息导出")
    @PostMapping("/exportError")
	@ApiOperationSupport(order = 8)
    @ApiOperation(value = "助学金发放明细-错误信息导出", notes = "")
    public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
        List<GrantDetailImportTemplate> templates = grantDetailService.exportTemplate();
        // Takes its rows from the same service call as the template export but writes them through
        // the error-export routine.
        ExcelExportUtils.exportErrorNew("助学金发放明细-错误信息导出", new GrantDetailImportTemplate(), templates, request, response);
    }
}
