/*
 * Extends BasicService CRUD for NucleicSignCode configuration with paging, deletion by ids and an
 * unfiltered code list. It also saves and lists logo paths, which are passed in as a list of
 * system Param objects rather than as code rows.
 */
package com.drarara.stuwork.daily.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.stuwork.daily.entity.NucleicSignCode;
import com.drarara.stuwork.daily.vo.NucleicSignCodeVO;

import java.util.List;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.tool.api.R;
import org.springblade.system.entity.Param;

/**
 * 核酸防控码配置表 服务类
 */
public interface INucleicSignCodeService extends BasicService<NucleicSignCode> {

	IPage<NucleicSignCodeVO> selectNucleicSignCodePage(IPage<NucleicSignCodeVO> page, NucleicSignCodeVO nucleicSignCode);

	R deleteByIds(List<Long> nucleicSignCodes);

	List<NucleicSignCodeVO> codeList();

	R saveOrUpdateLogoPath(List<Param> paramList);

	R logoPathList();
}
