/*
 * Serves labor-practice course data under /laborPractice: paged listings, week numbers, tutor
 * information, the classes a tutor has in a given week, and an Excel export. Each query endpoint
 * first checks its required DTO fields and answers with a failure message when one is blank, and
 * only then calls ILaborPracticeService. The export endpoint writes its file straight into the
 * servlet response rather than returning an R.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.stuwork.daily.dto.LaborPracticeDTO;
import com.drarara.stuwork.daily.excel.template.LaborPracticeExportTemplate;
import com.drarara.stuwork.daily.service.ILaborPracticeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("/laborPractice")
@PreAuth("permissionAll()")
@AllArgsConstructor
@Api(value = "", tags = "")
public class LaborPracticeController extends BladeController {

	private ILaborPracticeService laborPracticeService;

    /**
     * 自定义分页
     */
    @ApiLog("自定义分页")
    @GetMapping("/page")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "分页", notes = "传入laborPracticeDTO")
    public R<IPage<LaborPracticeDTO>> page(LaborPracticeDTO laborPracticeDTO, Query query) {
		// The school year is required for paging; StrUtil.isBlank treats null, empty and
		// whitespace-only values as missing.
		if(StrUtil.isBlank(laborPracticeDTO.getSchoolYear())){
			return R.fail("学年不能为空");
		}
		IPage<LaborPracticeDTO> pages = laborPracticeService.selectByPage(Condition.getPage(query), laborPracticeDTO);
        return R.data(pages);
    }

	/**
	 * 获取周次
	 */
	@ApiLog("获取周次")
	@GetMapping("/getZC")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "获取周次", notes = "传入laborPracticeDTO")
	public R<List<LaborPracticeDTO>> getZC(LaborPracticeDTO laborPracticeDTO) {
		return R.data(laborPracticeService.getZC(laborPracticeDTO));
	}

	/**
	 * 辅导员基础信息
	 */
	@ApiLog("辅导员基础信息")
	@GetMapping("/getUserInfoByTutor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "辅导员基础信息", notes = "传入LaborPracticeDTO")
	public R<LaborPracticeDTO> getUserInfoByTutor(LaborPracticeDTO laborPracticeDTO) {
		// A missing tutor id is the first check and fails before any term fields are looked at.
		if(laborPracticeDTO.getTutorId() == null || laborPracticeDTO.equals("")){
			return R.fail("辅导员ID不可为空");
		}else if(laborPracticeDTO.getIsCurrentTerm().equals("0")&&(StrUtil.isBlank(laborPracticeDTO.getSchoolYear())||StrUtil.isBlank(laborPracticeDTO.getSchoolTerm()))){
			return R.fail("学年/学期不能为空");
		}else {
			return R.data(laborPracticeService.getUserInfoByTutor(laborPracticeDTO));
		}
	}

	/**
	 * 辅导员查看所带班的上课周次
	 */
	@ApiLog("辅导员查看所带班的上课周次")
	@GetMapping("/getListByTutor")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "辅导员查看所带班的上课周次", notes = "传入LaborPracticeDTO")
	public R<IPage<LaborPracticeDTO>> getListByTutor(LaborPracticeDTO laborPracticeDTO,Query query) {
		String schoolYear = laborPracticeDTO.getSchoolYear();
		String schoolTerm = laborPracticeDTO.getSchoolTerm();
		// Both the year and the term must be non-blank before the tutor's paged week list is
		// queried.
		if(StrUtil.isBlank(schoolYear) || StrUtil.isBlank(schoolTerm)){
			return R.fail("学年和学期不能为空");
		}
		return R.data(laborPracticeService.getListByTutor(Condition.getPage(query),laborPracticeDTO));
	}

	/**
	 * 辅导员查看当周上课班级
	 */
	@ApiLog("辅导员查看当周上课班级")
	@GetMapping("/getClassByZC")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "辅导员查看当周上课班级", notes = "传入LaborPracticeDTO")
	public R<List<LaborPracticeDTO>> getClassByZC(LaborPracticeDTO laborPracticeDTO) {
		String zc = laborPracticeDTO.getZc();
		String classCodeArr = laborPracticeDTO.getClassCodeArr();
		// Both the week (zc) and the class-code string must be present, because the service
		// receives them as two separate strings.
		if(StrUtil.isBlank(zc) || StrUtil.isBlank(classCodeArr)){
			return R.fail("上课周次和辅导员所带班级代码不能为空");
		}
		// classCodeArr reaches the service as a single string, not split here, so the service
		// handles its format.
		return R.data(laborPracticeService.getClassByZC(zc,classCodeArr));
	}

	/**
	 * 管理端导出课程信息
	 */
	@ApiLog("管理端导出课程信息")
	@PostMapping("/exportExcel")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "劳动实践课程信息-导出", notes = "传入LaborPracticeDTO")
	public void exportExcel(HttpServletRequest request, HttpServletResponse response,LaborPracticeDTO laborPracticeDTO) throws IOException{
		// The DTO serves as the export filter, and the service maps the matching rows into
		// export-template objects.
		List<LaborPracticeExportTemplate> templates = laborPracticeService.exportExcel(laborPracticeDTO);
		// The Excel file is written to the response under the given file name, which is why the
		// method returns void and declares IOException.
		ExcelExportUtils.exportData("劳动实践课程-导出",new LaborPracticeExportTemplate(),templates,request,response);
	}

}
