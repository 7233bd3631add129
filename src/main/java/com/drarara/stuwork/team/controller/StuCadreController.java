/*
 * REST endpoints under /stucadre that manage student cadre records. They offer detail, list and
 * paged queries, saving, tenure-status changes, logical deletion, a lookup by class and cadre
 * code, and Excel template export, import and error export. Each handler hands its work to
 * IStuCadreService. The import also passes IStudentClient and the current BladeUser to a
 * StuCadreTemplateReadListener. PreAuth is set on each method rather than on the class, and
 * getStuCadreByClassId has none.
 */
package com.drarara.stuwork.team.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelExportUtils;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.feign.IStudentClient;
import com.drarara.stuwork.team.dto.StuCadreDTO;
import com.drarara.stuwork.team.entity.StuCadre;
import com.drarara.stuwork.team.excel.listener.StuCadreTemplateReadListener;
import com.drarara.stuwork.team.excel.template.StuCadreTemplate;
import com.drarara.stuwork.team.service.IStuCadreService;
import com.drarara.stuwork.team.vo.StuCadreVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.CollectionUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 学工学生干部 控制器
 *
 */
@RestController
@RequestMapping("/stucadre")
@Api(value = "学工学生干部", tags = "学工学生干部接口")
public class StuCadreController extends BladeController {

	/**
	 * Set by the constructor; every endpoint uses it, and the import listener gets it as well.
	 */
	private IStuCadreService stuCadreService;

	/**
	 * Used only by passing it to the import listener.
	 */
	private IStudentClient studentClient;


	/**
	 * 详情
	 */
	@ApiLog("详情 学工学生干部")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入stuCadre")
	@PreAuth("permissionAllV2()")
	public R<StuCadreVO> detail(StuCadre stuCadre) {
		// A missing object or id is answered with R.fail before the service is called.
		if (stuCadre == null || stuCadre.getId() == null) {
			return R.fail("主键不能为空");
		}
		return R.data(stuCadreService.getDetailById(stuCadre.getId()));
	}

	/**
	 * 分页
	 */
	@ApiLog("分页 学工学生干部")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入stuCadre")
	@PreAuth("permissionAllV2()")
	public R<List<StuCadreVO>> list(StuCadreVO stuCadre) {
		// Returns a plain list, not a page, even though the API label says paging.
		List<StuCadreVO> lists = stuCadreService.getList(stuCadre);
		return R.data(lists);
	}

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学工学生干部")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入stuCadre")
	@PreAuth("permissionAllV2()")
	public R<IPage<StuCadreVO>> page(StuCadreDTO stuCadre, Query query) {
		// Condition.getPage builds the page from query; the service fills it with VOs.
		IPage<StuCadreVO> pages = stuCadreService.selectStuCadrePage(Condition.getPage(query), stuCadre);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 学工学生干部")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入stuCadre")
	@PreAuth("permissionAllV2()")
	public R save(@Valid @RequestBody StuCadre stuCadre) {
		return R.status(stuCadreService.save(stuCadre));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 学工学生干部")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入stuCadre")
	@PreAuth("permissionAllV2()")
	public R update(@Valid @RequestBody StuCadre stuCadre) {
		return R.status(stuCadreService.updateById(stuCadre));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 学工学生干部")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入stuCadre")
	@PreAuth("permissionAllV2()")
	public R submit(@Valid @RequestBody StuCadre stuCadre) {
		// Hutool's Assert throws IllegalArgumentException when a check fails, so a bad request
		// ends with an exception, not an R.fail response. Student id, class id and a non-blank
		// cadre code are all required before saving.
		Assert.notNull(stuCadre.getStudentId(), "学生id不能为空");
		Assert.notNull(stuCadre.getClassId(), "班级id不能为空");
		Assert.notBlank(stuCadre.getCadreCode(), "职位不能为空");
		return R.status(stuCadreService.saveOrUpdateStuCadre(stuCadre));
	}

	/**
	 * 删除
	 */
	@ApiLog("删除 学工学生干部")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	@PreAuth("permissionAllV2()")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// The service builds the R response itself, so the controller returns it unchanged instead
		// of wrapping a boolean.
		return stuCadreService.deleteByIds(Func.toLongList(ids));
	}

	/**
	 * Sets the tenure status of every record whose id is listed in ids.
	 */
	@ApiLog("设置班干部在职状态")
	@PostMapping("/updateTenureStatus/{tenureStatus}")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "设置班干部", notes = "传入主键id")
	@PreAuth("permissionAllV2()")
	public R updateTenureStatus(@PathVariable String tenureStatus,
								@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Blank ids are rejected before the status value is normalised.
		if (StrUtil.isBlank(ids)) {
			return R.fail("请传入主键集合");
		}
		// anything other than "1" is treated as "0"
		tenureStatus = StrUtil.equals(tenureStatus, "1") ? "1" : "0";
		// ids goes to the service as the raw comma-separated string, unlike remove, which converts
		// it to Longs first.
		return R.status(stuCadreService.updateTenureStatus(ids, tenureStatus));
	}

	@ApiLog("根据班级id与班干部编码查询班干部信息")
	@GetMapping("/getStuCadreByClassId")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "根据班级id与班干部编码查询班干部信息", notes = "传入stuCadre")
	public R<List<Map<String, String>>> getStuCadreByClassId(Long classId, String cadreCode) {
		// Builds a condition DTO from the request parameters instead of binding one.
		StuCadreDTO stuCadre = new StuCadreDTO();
		stuCadre.setClassId(classId);
		stuCadre.setCadreCode(cadreCode);
		// Fixes tenureStatus to "1" on the condition, so the caller cannot choose it.
		stuCadre.setTenureStatus("1");

		List<StuCadreVO> stuCadreVOList = stuCadreService.selectListByCondition(stuCadre);

		// Stays empty when nothing matches, so the response carries an empty list, not null.
		List<Map<String, String>> MapList = new ArrayList<>();

		if (CollectionUtil.isNotEmpty(stuCadreVOList)) {
			stuCadreVOList.forEach(vo -> {
				Map<String, String> map = new HashMap<>();
				// Null ids and dates become "" in the map, while the other fields are copied as
				// they are and may be null.
				map.put("id", vo.getId() != null ? vo.getId().toString() : "");
				map.put("studentId", vo.getStudentId() != null ? vo.getStudentId().toString() : "");
				map.put("classId", vo.getClassId() != null ? vo.getClassId().toString() : "");
				map.put("studentName", vo.getStudentName());
				map.put("studentNo", vo.getStudentNo());
				map.put("deptName", vo.getDeptName());
				map.put("majorName", vo.getMajorName());
				map.put("grade", vo.getGrade());
				map.put("className", vo.getClassName());
				map.put("cadreCode", vo.getCadreCode());
				map.put("cadreCodeName", vo.getCadreCodeName());
				map.put("tenureStatus", vo.getTenureStatus());
				map.put("tenureStatusName", vo.getTenureStatusName());
				// Dates are formatted as yyyy-MM-dd, so a start time on the fifth day of March
				// 2021 becomes "2021-03-05".
				map.put("startTime", vo.getStartTime() != null ? DateUtil.format(vo.getStartTime(), "yyyy-MM-dd") : "");
				map.put("endTime", vo.getEndTime() != null ? DateUtil.format(vo.getEndTime(), "yyyy-MM-dd") : "");
				MapList.add(map);
			});
		}

		return R.data(MapList);
	}

	/**
	 * 班干部管理-导出模板
	 */
	@ApiLog("班干部导入-模板下载")
	@PostMapping("/exportTemplate")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "班干部导入-模板下载", notes = "")
	@PreAuth("permissionAllV2()")
	public void exportTemplate(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// The rows come from the service; exportTemplate writes them to the response under the
		// given file name.
		List<StuCadreTemplate> templates = stuCadreService.exportTemplate();
		ExcelExportUtils.exportTemplate("班干部管理-导入模板", new StuCadreTemplate(), templates, request, response);
	}

	/**
	 * 班干部管理-导入
	 */
	@ApiLog("班干部管理-导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "班干部管理-导入", notes = "")
	@PreAuth("permissionAllV2()")
	public R<?> importExcel(@RequestParam("file") MultipartFile file) {
		// The current user is read here and passed to the listener along with the service and the
		// student client.
		BladeUser user = SecureUtil.getUser();
		StuCadreTemplateReadListener listeners = new StuCadreTemplateReadListener(stuCadreService, studentClient, user);
		// The StuCadreTemplate instance gives the row type that the file is read into.
		return ExcelImportUtils.importExcel(file, listeners, new StuCadreTemplate());
	}

	/**
	 * 班干部管理-学生干部错误信息导出
	 */
	@ApiLog("班干部管理-错误信息导出")
	@PostMapping("/exportError")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "班干部管理-错误信息导出", notes = "")
	@PreAuth("permissionAllV2()")
	public void exportError(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Rows come from the service's exportTemplate and are written by exportErrorNew under the
		// error-export file name.
		List<StuCadreTemplate> exportError = stuCadreService.exportTemplate();
		ExcelExportUtils.exportErrorNew("班干部管理-错误信息导出", new StuCadreTemplate(), exportError, request, response);
	}

	/**
	 * Constructor injection supplies both collaborators used above.
	 */
	public StuCadreController(final IStuCadreService stuCadreService, final IStudentClient studentClient) {
		this.stuCadreService = stuCadreService;
		this.studentClient = studentClient;
	}

}
