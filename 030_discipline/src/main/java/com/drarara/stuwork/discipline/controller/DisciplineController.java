/*
 * Exposes back-office endpoints for discipline records: detail, plain and custom paging, and
 * paging with an AES-encrypted query key. It also offers create, update, save-or-update, logical
 * delete, a filtered list and an Excel import. Create and delete also call the history service so
 * those changes are recorded there. Deletion is refused for any record that already has appeal or
 * relieve rows. Queries go through the discipline service, and DisciplineWrapper converts entities
 * to view objects where the service returns entities.
 */
package com.drarara.stuwork.discipline.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.exceptions.ApiException;
import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.basedata.excel.utils.ExcelImportUtils;
import com.drarara.basedata.util.CryptoAESUtil;
import com.drarara.stuwork.discipline.entity.Discipline;
import com.drarara.stuwork.discipline.entity.DisciplineAppeal;
import com.drarara.stuwork.discipline.entity.DisciplineRelieve;
import com.drarara.stuwork.discipline.excel.listener.DisciplineTemplateReadListener;
import com.drarara.stuwork.discipline.excel.templetment.DisciplineTemplate;
import com.drarara.stuwork.discipline.service.IDisciplineAppealService;
import com.drarara.stuwork.discipline.service.IDisciplineHistoryService;
import com.drarara.stuwork.discipline.service.IDisciplineRelieveService;
import com.drarara.stuwork.discipline.service.IDisciplineService;
import com.drarara.stuwork.discipline.vo.DisciplineVO;
import com.drarara.stuwork.discipline.wrapper.DisciplineWrapper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.mp.support.Condition;
import org.springblade.core.mp.support.Query;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.core.tool.utils.Func;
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
 * 学生违纪管理 控制器
 */
@RestController
@RequestMapping("/discipline")
@Api(value = "学生违纪管理", tags = "学生违纪管理接口")
public class DisciplineController extends BladeController {

    /**
     * Spring field-injects the services; the appeal and relieve services are used only to guard
     * deletion.
     */
    @Autowired
    private IDisciplineService disciplineService;
    @Autowired
    private IDisciplineAppealService disciplineAppealService;
    @Autowired
    private IDisciplineRelieveService disciplineRelieveService;
	@Autowired
	private IDisciplineHistoryService disciplineHistoryService;
	/**
	 * Decrypts the encrypted query key; the property falls back to a built-in default when
	 * aes.encode.key is not configured.
	 */
	@Value("${aes.encode.key:changeme-aes-key}")
	private String AESKey;

	/**
	 * 详情
	 */
	@ApiLog("详情 学生违纪管理")
    @GetMapping("/detail")
    @ApiOperationSupport(order = 1)
    @ApiOperation(value = "详情", notes = "传入discipline")
    public R<DisciplineVO> detail(Discipline discipline) {
        // The query wrapper is built from the fields set on the bound entity, so request
        // parameters act as equality filters; getOne expects at most one match.
        Discipline detail = disciplineService.getOne(Condition.getQueryWrapper(discipline));
        return R.data(DisciplineWrapper.build().entityVO(detail));
    }

	/**
	 * 分页
	 */
	@ApiLog("分页 学生违纪管理")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入discipline")
    public R<IPage<DisciplineVO>> list(Discipline discipline, Query query) {
        // Condition.getPage turns the paging parameters into a MyBatis-Plus page, and the wrapper
        // converts the whole page of entities.
        IPage<Discipline> pages = disciplineService.page(Condition.getPage(query), Condition.getQueryWrapper(discipline));
        return R.data(DisciplineWrapper.build().pageVO(pages));
    }

	/**
	 * 自定义分页
	 */
	@ApiLog("自定义分页 学生违纪管理")
	@GetMapping("/page")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入discipline")
	public R<IPage<DisciplineVO>> page(DisciplineVO discipline, Query query) {
		// The service's own query already returns view objects, so no wrapper conversion follows.
		IPage<DisciplineVO> pages = disciplineService.selectDisciplinePage(Condition.getPage(query), discipline);
		return R.data(pages);
	}

	/**
	 * 查询关键字解密后自定义分页
	 */
	@ApiLog("自定义分页 学生违纪管理")
	@GetMapping("/pageDes")
	@ApiOperationSupport(order = 3)
	@ApiOperation(value = "分页", notes = "传入discipline")
	public R<IPage<DisciplineVO>> pageDes(DisciplineVO discipline, Query query) {
		// Decrypts the query key with the configured key and then reuses page, so both endpoints
		// share the same filtering.
		String decrypt = CryptoAESUtil.decrypt(discipline.getQueryKey(), AESKey);
		discipline.setQueryKey(decrypt);
		return page(discipline, query);
	}

	/**
     * 新增
     */
	@ApiLog("新增 学生违纪管理")
    @PostMapping("/save")
    @ApiOperationSupport(order = 4)
    @ApiOperation(value = "新增", notes = "传入discipline")
    public R save(@Valid @RequestBody Discipline discipline) {
		// The history record is written after the insert whatever its result, and only the
		// insert's result decides the response status.
		boolean save = disciplineService.save(discipline);
		disciplineHistoryService.saveDisciplineRecord(discipline);


        return R.status(save);
    }

    /**
     * 修改
     */
	@ApiLog("修改 学生违纪管理")
    @PostMapping("/update")
    @ApiOperationSupport(order = 5)
    @ApiOperation(value = "修改", notes = "传入discipline")
    public R update(@Valid @RequestBody Discipline discipline) {
        // Updates by primary key only; no history record is written here.
        return R.status(disciplineService.updateById(discipline));
    }

    /**
     * 新增或修改
     */
	@ApiLog("新增或修改 学生违纪管理")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入discipline")
    public R submit(@Valid @RequestBody Discipline discipline) {
        // MyBatis-Plus inserts when the id is null or not found and updates otherwise; no history
        // record is written.
        return R.status(disciplineService.saveOrUpdate(discipline));
    }

	/**
	 * 删除
	 */
	@ApiLog("删除 学生违纪管理")
	@PostMapping("/remove")
	@ApiOperationSupport(order = 7)
	@ApiOperation(value = "逻辑删除", notes = "传入ids")
	public R remove(@ApiParam(value = "主键集合", required = true) @RequestParam String ids) {
        // ids is a comma-separated list of numeric ids.
        List<Long> longs = Func.toLongList(ids);
        List<Long> list = new ArrayList<>();
        // Any id with appeal or relieve rows throws ApiException and ends the loop, so deleteLogic
        // is never reached and no id is logically deleted.
        longs.forEach(id->{
            int count1 = disciplineAppealService.count(Wrappers.<DisciplineAppeal>lambdaQuery().eq(DisciplineAppeal::getDisciplineId,id));
            if (count1>0){
                throw new ApiException("该违纪记录下已有申诉记录,不能删除");
            }
            int count2 = disciplineRelieveService.count(Wrappers.<DisciplineRelieve>lambdaQuery().eq(DisciplineRelieve::getDisciplineId,id));
            if (count2>0){
                throw new ApiException("该违纪记录下已有解除记录,不能删除");
            }
			// The record is loaded first so the history service receives the full entity.
			Discipline discipline = disciplineService.getById(id);
			disciplineHistoryService.deleteDisciplineRecord(discipline);
			list.add(id);
        });
        // Logical delete marks the collected rows instead of removing them.
        return R.status(disciplineService.deleteLogic(list));
    }

	/**
	 * 根据所有传过来的条件查询违纪学生
	 */
	@ApiLog("查询违纪学生 学生违纪管理")
	@GetMapping("/selectList")
	@ApiOperationSupport(order = 8)
	@ApiOperation(value = "查询违纪学生", notes = "传入discipline")
	public R<List<DisciplineVO>> selectList(DisciplineVO discipline) {
		// Every field bound on the view object goes straight to the service as a filter.
		List<DisciplineVO> list = disciplineService.selectList(discipline);
		return R.data(list);
	}

	/**
	 * 违纪处分导入
	 */
	@ApiLog("违纪处分导入")
	@PostMapping("/importExcel")
	@ApiOperationSupport(order = 9)
	@ApiOperation(value = "违纪处分导入", notes = "传入ids")
	public R importExcel(@RequestParam(value = "file") MultipartFile file) {
		//获取当前用户
		BladeUser user = SecureUtil.getUser();

		// The listener is built per request with the current user and the discipline service.
		// ExcelImportUtils then processes the file with that listener and a DisciplineTemplate
		// instance.
		DisciplineTemplateReadListener disciplineTemplateReadListener = new DisciplineTemplateReadListener(user,disciplineService);

		return ExcelImportUtils.importExcel(file,disciplineTemplateReadListener,new DisciplineTemplate());
	}


}
