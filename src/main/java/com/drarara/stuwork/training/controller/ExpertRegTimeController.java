/*
 * Keeps a single expert registration time setting. `list` returns every stored row, and `submit`
 * overwrites the first stored row, or inserts one when the table is empty.
 */
package com.drarara.stuwork.training.controller;

import com.github.xiaoymin.knife4j.annotations.ApiOperationSupport;
import com.drarara.stuwork.training.entity.ExpertRegTime;
import com.drarara.stuwork.training.service.IExpertRegTimeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springblade.core.boot.ctrl.BladeController;
import org.springblade.core.log.annotation.ApiLog;
import org.springblade.core.tool.api.R;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 *  控制器
 *
 */
@RestController
@RequestMapping("/expertregtime")
@AllArgsConstructor
@Api(value = "", tags = "接口")
public class ExpertRegTimeController extends BladeController {

	/**
	 * This is the only data source; both endpoints read the full table through it.
	 */
	private final IExpertRegTimeService expertRegTimeService;

    @ApiLog("分页 ")
    @GetMapping("/list")
    @ApiOperationSupport(order = 2)
    @ApiOperation(value = "分页", notes = "传入expertRegTime")
    public R<List<ExpertRegTime>> list() {
        // The whole table is returned without paging or filtering, despite the "分页" label.
        List<ExpertRegTime> list = expertRegTimeService.list();
        return R.data(list);
    }

    @ApiLog("新增或修改 ")
    @PostMapping("/submit")
    @ApiOperationSupport(order = 6)
    @ApiOperation(value = "新增或修改", notes = "传入expertRegTime")
    public R submit(@Valid @RequestBody ExpertRegTime expertRegTime) {
        // The full list is loaded just to find an existing row whose id can be reused.
        List<ExpertRegTime> list = expertRegTimeService.list();
        if (null != list && !list.isEmpty()) {
            // The id sent by the client is replaced by the first row's id. For example, if row 7
            // exists, the body is saved as an update of row 7 whatever id it carried. With an
            // empty table the body's own id decides between insert and update.
            expertRegTime.setId(list.get(0).getId());
        }
        // `saveOrUpdate` inserts when the id is null and otherwise updates, so this keeps the
        // table at one row once a row exists.
        return R.status(expertRegTimeService.saveOrUpdate(expertRegTime));
    }
}
