/*
 * Exposes REST endpoints for holiday destination registration records, all guarded by the
 * class-level PreAuth expression and backed by the single injected service. Read endpoints bind
 * request parameters into an entity or DTO plus a Query, turn the Query into a page through
 * Condition.getPage, and return the service result wrapped in R. Write endpoints copy the incoming
 * VO into an entity, fill in approval status, data source, registration time and the joined
 * direction region when the caller left them empty, and then call saveOrUpdate. Export endpoints
 * write straight to the servlet response; one of them builds an Excel sheet here, with columns
 * that depend on the statistics data.
 */
package com.drarara.stuwork.daily.controller;

import cn.hutool.core.lang.Assert;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.write.builder.ExcelWriterBuilder;
import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.handler.CustomCellWriteHandler;
import com.drarara.stuwork.daily.dto.HolidayDestinationDTO;
import com.drarara.stuwork.daily.entity.HolidayDestination;
import com.drarara.stuwork.daily.service.IHolidayDestinationService;
import com.drarara.stuwork.daily.vo.HolidayDestinationVO;
import com.drarara.stuwork.daily.wrapper.HolidayDestinationWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.annotation.PreAuth;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.BeanUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 节假日去向登记 控制器
 *
 */
@RestController
@RequestMapping("/holidaydestination")
@AllArgsConstructor
@PreAuth("permissionAllV2()")
@Api(value = "节假日登记去", tags = "接口")
public class HolidayDestinationController extends BladeController {
	/**
	 * Logger for this controller.
	 */
	private static final Logger log = LoggerFactory.getLogger(HolidayDestinationController.class);
	/**
	 * The only dependency; Lombok's AllArgsConstructor turns it into a constructor parameter so
	 * Spring injects it, and every endpoint delegates to it.
	 */
	private IHolidayDestinationService holidayDestinationService;

	/**
	* 详情
	*/
	@ApiLog("详情 ")
	@GetMapping("/detail")
	@ApiOperationSupport(order = 1)
	@ApiOperation(value = "详情", notes = "传入holidayDestination")
	public R<HolidayDestinationVO> detail(HolidayDestination holidayDestination) {
		// The entity is bound from query parameters, so a request without an id reaches the
		// failure response instead of a lookup by a null key.
		if(holidayDestination !=null && holidayDestination.getId() != null){
			HolidayDestinationVO detail = holidayDestinationService.getOneDetail(holidayDestination.getId());
			return R.data(detail);
		}
		return R.fail("参数id不能为空");
	}

	/**
	* 分页 
	*/
	@ApiLog("分页 ")
	@GetMapping("/list")
	@ApiOperationSupport(order = 2)
	@ApiOperation(value = "分页", notes = "传入holidayDestination")
	public R<IPage<HolidayDestinationVO>> list(HolidayDestination holidayDestination, Query query) {
		// The page number and size come from Query, and the filter is built from the fields bound
		// onto the entity; the wrapper then converts each entity in the page to a VO.
		IPage<HolidayDestination> pages = holidayDestinationService.page(Condition.getPage(query), Condition.getQueryWrapper(holidayDestination));
		return R.data(HolidayDestinationWrapper.build().pageVO(pages));
	}

	/**
	* 自定义分页 
	*/
	@ApiLog("自定义分页 ")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入holidayDestination")
	public R<IPage<HolidayDestinationVO>> page(HolidayDestinationDTO holidayDestination, Query query) {
		// Unlike list, the service returns VOs directly, so no wrapper conversion is applied here.
		IPage<HolidayDestinationVO> pages = holidayDestinationService.selectHolidayDestinationPage(Condition.getPage(query), holidayDestination);
		return R.data(pages);
	}

	/**
	 * 已登记 未登记分页查询数据
	 *
	 */
	@ApiLog("已登记 未登记分页查询数据 ")
	@GetMapping("/isRegisterPage")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "已登记 未登记分页查询数据", notes = "传入holidayDestination")
	public R<IPage<HolidayDestinationVO>> isRegisterPage(HolidayDestinationDTO holidayDestination, Query query) {
		// Same paging setup as page, but routed to the service query that covers both registered
		// and unregistered records.
		IPage<HolidayDestinationVO> pages = holidayDestinationService.selectIsRegisterPage(Condition.getPage(query), holidayDestination);
		return R.data(pages);
	}

	/**
	* 自定义分页 --动态列表
	*/
	@ApiLog("自定义分页 --动态列表")
	@GetMapping("/dynamicForm/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页--动态列表", notes = "传入holidayDestination")
	public R<IPage<HolidayDestinationVO>> pageDynamicForm(HolidayDestinationDTO holidayDestination, Query query) {
		IPage<HolidayDestinationVO> pages = holidayDestinationService.selectHolidayDestinationPageDynamicForm(Condition.getPage(query), holidayDestination);
		return R.data(pages);
	}

	/**
	 * 新增
	 */
	@ApiLog("新增 ")
	@PostMapping("/save")
	@ApiOperationSupport(order = 4)
	@ApiOperation(value = "新增", notes = "传入holidayDestination")
	public R save(@Valid @RequestBody HolidayDestination holidayDestination) {
		// R.status turns the boolean from save into a success or failure response.
		return R.status(holidayDestinationService.save(holidayDestination));
	}

	/**
	 * 修改
	 */
	@ApiLog("修改 ")
	@PostMapping("/update")
	@ApiOperationSupport(order = 5)
	@ApiOperation(value = "修改", notes = "传入holidayDestination")
	public R update(@Valid @RequestBody HolidayDestination holidayDestination) {
		// Updates by the id in the body; R.status reports failure when the service returns false.
		return R.status(holidayDestinationService.updateById(holidayDestination));
	}

	/**
	 * 新增或修改
	 */
	@ApiLog("新增或修改 ")
	@PostMapping("/submit")
	@ApiOperationSupport(order = 6)
	@ApiOperation(value = "新增或修改", notes = "传入holidayDestination")
	public R submit(@Valid @RequestBody HolidayDestinationVO holidayDestinationVO) {
		// The copy is needed because the VO carries extra fields, such as the direction region
		// array, that the entity does not hold; requireNonNull fails fast if the copy yields null.
		HolidayDestination holidayDestination = Objects.requireNonNull(BeanUtil.copy(holidayDestinationVO, HolidayDestination.class));
		// Each default below applies only when the value is blank or null, so values sent by the
		// caller are kept.
		if(StrUtil.isBlank(holidayDestination.getApprovalStatus())){
			holidayDestination.setApprovalStatus("11");
		}
		if (StrUtil.isBlank(holidayDestination.getDataSources())) {
			holidayDestination.setDataSources("04");
		}
		if(holidayDestination.getRegistrationTime()==null){
			holidayDestination.setRegistrationTime(DateUtil.now());
		}
		// The joined region string replaces any directionRegion copied from the VO, but only when
		// the array has at least one element.
		if(holidayDestinationVO.getDirectionRegionArray()!=null && holidayDestinationVO.getDirectionRegionArray().length>0){
			holidayDestination.setDirectionRegion(StrUtil.join(",", new Object[]{holidayDestinationVO.getDirectionRegionArray()}));
		}
		// saveOrUpdate chooses insert or update, so one endpoint serves both new and edited
		// records.
		return R.status(holidayDestinationService.saveOrUpdate(holidayDestination));
	}

	/**
	 * 新增或修改 --动态列表
	 */
	@ApiLog("新增或修改 --动态列表")
	@PostMapping("/dynamicForm/submit")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "新增或修改--动态列表", notes = "传入holidayDestination")
	public R submitDynamicForm(@Valid @RequestBody HolidayDestinationVO holidayDestinationVO) {
		// Hutool Assert throws IllegalArgumentException with the given message, so these checks
		// stop the request before anything is copied or saved.
		Assert.notNull(holidayDestinationVO.getDestinationFormId(), "表单id不能为空");
		Assert.notNull(holidayDestinationVO.getDestinationFormContent(), "表单js内容不能为空");
		HolidayDestination holidayDestination = Objects.requireNonNull(BeanUtil.copy(holidayDestinationVO, HolidayDestination.class));
		if(StrUtil.isBlank(holidayDestination.getApprovalStatus())){
			holidayDestination.setApprovalStatus("11");
		}
		if (StrUtil.isBlank(holidayDestination.getDataSources())) {
			holidayDestination.setDataSources("04");
		}
		if(holidayDestination.getRegistrationTime()==null){
			holidayDestination.setRegistrationTime(DateUtil.now());
		}
		if(holidayDestinationVO.getDirectionRegionArray()!=null && holidayDestinationVO.getDirectionRegionArray().length>0){
			holidayDestination.setDirectionRegion(StrUtil.join(",", new Object[]{holidayDestinationVO.getDirectionRegionArray()}));
		}
		// The mentor fields are copied only when both name and phone are present in the parsed
		// form, so a form with just one of them leaves both fields as copied from the VO.
		if(ObjectUtil.isNotEmpty(holidayDestinationVO.getDestinationFormContent())){
			// The JSON returned by getFormContent is parsed into a second VO, which is used only
			// to read the mentor and remark values.
			HolidayDestinationVO bean = JSONUtil.toBean(holidayDestinationVO.getFormContent(), HolidayDestinationVO.class);
			if(ObjectUtil.isNotEmpty(bean) && ObjectUtil.isNotEmpty(bean.getMentorName()) && ObjectUtil.isNotEmpty(bean.getMentorPhone())){
				holidayDestination.setMentorName(bean.getMentorName());
				holidayDestination.setMentorPhone(bean.getMentorPhone());
			}
			// The remark is checked separately from the mentor pair and overrides the copied
			// remark only when the form supplies one.
			if(ObjectUtil.isNotEmpty(bean) && ObjectUtil.isNotEmpty(bean.getRemark())){
				holidayDestination.setRemark(bean.getRemark());
			}
		}
		return R.status(holidayDestinationService.saveOrUpdate(holidayDestination));
	}
	
	/**
	 * 删除 
	 */
	@ApiLog("删除 ")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
		// Func.toLongList splits the comma-separated id string, so "1,2,3" becomes the ids 1, 2
		// and 3; the service performs a logical delete on them rather than removing rows.
		return R.status(holidayDestinationService.deleteLogic(Func.toLongList(ids)));
	}

	/**
	* 导出
	*/
	@RequestMapping("/dynamicForm/export")
	public void exportExcel(HolidayDestinationDTO holidayDestination,
							HttpServletRequest request,
							HttpServletResponse response) throws IOException, SQLException {
		// The service writes the file to the response itself; this method returns nothing.
		holidayDestinationService.export(holidayDestination, request, response);
	}

	/**
	 * 节假日去向登记 返校 统计
	 */
	@ApiLog("节假日离返校统计")
	@GetMapping("/dynamicForm/destinationAndBackCount")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "节假日离返校统计", notes = "节假日离返校统计")
	public R<List<Map<String, Object>>> destinationAndBackCount(@RequestParam Map map) {
		// holidayId and schoolYear must both be present in the query parameters; other parameters
		// pass through to the service unchanged.
		Assert.notNull(map.get("holidayId"), "节假日id不能为空");
		Assert.notNull(map.get("schoolYear"), "学年不能为空");
		List<Map<String, Object>> list =  holidayDestinationService.destinationAndBackCount(map);
		return R.data(list);
	}

	/**
	 * 节假日 离返校统计导出
	 */
	@ApiLog("节假日离返校统计导出")
	@GetMapping("/dynamicForm/destinationAndBackCountExport")
	@ApiOperationSupport(order = 10)
	@ApiOperation(value = "节假日离返校统计导出", notes = "节假日离返校统计导出")
	public void destinationAndBackCountExport(@RequestParam Map map, HttpServletRequest request,
							HttpServletResponse response) throws IOException, SQLException {
		Assert.notNull(map.get("holidayId"), "节假日id不能为空");
		Assert.notNull(map.get("schoolYear"), "学年不能为空");
		// The timestamp goes into the file name, so repeated exports get distinct names down to
		// the second.
		String dateFormat = cn.hutool.core.date.DateUtil.format(cn.hutool.core.date.DateUtil.date(), "yyyy-MM-dd-HH-mm-ss");
		response.setCharacterEncoding("UTF-8");
		response.setHeader("content-Type", "application/vnd.ms-excel");
		String fileName = "节假日离返校统计导出";
		// Only the base name and timestamp are URL-encoded so the non-ASCII title survives the
		// header; the extension is appended afterwards and stays readable.
		fileName = URLEncoder.encode(fileName + dateFormat, "UTF-8") + ".xlsx";
		response.setHeader("Content-Disposition", "attachment;filename=" + fileName);
		List<List<String>> headList = new ArrayList<>();
		List<List<Object>> dataList = new ArrayList<>();
		List<Map<String, Object>> list =  holidayDestinationService.destinationAndBackCount(map);
		// With no statistics rows, the header stays empty and the sheet is written with no data,
		// named with a count of 0.
		if(list.size() !=0){
			List<String> col1 = new ArrayList<>();
			// The four fixed headers must keep the same order as the four fixed values added to
			// each data row below.
			col1.add("校区");
			headList.add(col1);
			List<String> col2 = new ArrayList<>();
			col2.add("学院");
			headList.add(col2);
			List<String> col5 = new ArrayList<>();
			col5.add("应在校人数");
			headList.add(col5);
			List<String> col6 = new ArrayList<>();
			col6.add("未登记人数");
			headList.add(col6);
			// The dynamic columns come from the first row only: its zxlxList is rendered as a
			// string, and each '=' becomes ':' so that it parses as a JSON array.
			JSONArray parseArray = JSONUtil.parseArray(list.get(0).get("zxlxList").toString().replace("=", ":"));
			for (Object o : parseArray) {
				LinkedHashMap<String, Object> map1 = JSON.parseObject(o.toString(), LinkedHashMap.class);
				if(map1!=null){
					for (String key : map1.keySet()) {
						// Each key that contains lxrs or zxrs becomes one header, with that part
						// replaced by a label; for example a key Alxrs gives the header A离校人数. A
						// key that contains neither gets no header.
						if(key.contains("lxrs")){
							List<String> col3 = new ArrayList<>();
							col3.add(key.replace("lxrs","离校人数"));
							headList.add(col3);
						}
						if(key.contains("zxrs")){
							List<String> col3 = new ArrayList<>();
							col3.add(key.replace("zxrs","在校人数"));
							headList.add(col3);
						}
					}
				}
			}
		}
		// Each row writes its values in the key order of its own zxlxList, so the values line up
		// with the headers only when every row carries the same keys, in the same order, as the
		// first row.
		for (Map<String, Object> m : list) {
			List<Object> list1 = new ArrayList<>();
			// Same '=' to ':' conversion as for the header, applied to this row's own list.
			JSONArray parseArray = JSONUtil.parseArray(m.get("zxlxList").toString().replace("=", ":"));
			list1.add(String.valueOf(m.get("CAMPUS_NAME")));
			// Only a null DEPT_NAME is mapped to an empty cell; a null in the other three fixed
			// columns is written by String.valueOf as the text "null".
			list1.add(String.valueOf(m.get("DEPT_NAME")==null?"":m.get("DEPT_NAME")));
			list1.add(String.valueOf(m.get("YZXRS")));
			list1.add(String.valueOf(m.get("WDJZRS")));
			for (Object o : parseArray) {
				LinkedHashMap<String, Object> map1 = JSON.parseObject(o.toString(), LinkedHashMap.class);
				if(map1!=null){
					for (String key : map1.keySet()) {
						// Every value is written as text, including counts, in the order of the
						// parsed keys.
						list1.add(String.valueOf(map1.get(key)));
					}
				}
			}
			dataList.add(list1);
		}
		// CustomCellWriteHandler is applied to every cell, and the sheet name shows the number of
		// data rows.
		EasyExcel.write(response.getOutputStream())
				.registerWriteHandler(new CustomCellWriteHandler())
				.head(headList).sheet("共【" + dataList.size() + "】条数据").doWrite(dataList);
	}

	/**
	 * 节假日去向登记审批 --动态列表
	 */
	@ApiLog("节假日离返校审批 --动态列表")
	@PostMapping("/dynamicForm/submitBatch")
	@ApiOperationSupport(order = 11)
	@ApiOperation(value = "节假日离返校审批--动态列表", notes = "传入holidayDestination")
	public R submitBatchDynamicForm(@Valid @RequestBody List<HolidayDestinationVO> holidayDestinationVOs) {
		// The same defaults as in submit are applied, but each VO is passed straight to
		// saveOrUpdate without being copied into an entity.
		for (HolidayDestinationVO holidayDestination : holidayDestinationVOs) {
			if(StrUtil.isBlank(holidayDestination.getApprovalStatus())){
				holidayDestination.setApprovalStatus("11");
			}
			if (StrUtil.isBlank(holidayDestination.getDataSources())) {
				holidayDestination.setDataSources("04");
			}
			if(holidayDestination.getRegistrationTime()==null){
				holidayDestination.setRegistrationTime(DateUtil.now());
			}
			if(holidayDestination.getDirectionRegionArray()!=null && holidayDestination.getDirectionRegionArray().length>0){
				holidayDestination.setDirectionRegion(StrUtil.join(",", new Object[]{holidayDestination.getDirectionRegionArray()}));
			}
			// The boolean result is not checked, so the response reports success however the
			// individual saves turn out, unless one of them throws.
			holidayDestinationService.saveOrUpdate(holidayDestination);
		}
		return R.success("操作成功");
	}

	/**
	 * 节假日留校统计
	 * @param holidayDestinationVO 参数
	 */
	@ApiLog("节假日留校统计")
	@PostMapping("/holidayStayStatistic")
	@ApiOperationSupport(order = 12)
	@ApiOperation(value = "节假日留校统计", notes = "")
	public void holidayStayStatisticExport(HolidayDestinationVO holidayDestinationVO,  HttpServletRequest request,
										   HttpServletResponse response) throws Exception {
		// The request is bound from form or query parameters rather than a JSON body, and the
		// service writes the export to the response.
		holidayDestinationService.holidayStayStatisticExport(holidayDestinationVO, request, response);
	}
}
