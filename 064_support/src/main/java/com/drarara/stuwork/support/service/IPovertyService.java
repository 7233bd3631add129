/*
 * Defines the operations on poverty records. It offers paged and list queries, lookups of a
 * student's poverty level, an Excel import with a help-row provider, counts grouped by grade and
 * by level, and a VO-typed save-or-update.
 */
package com.drarara.stuwork.support.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.drarara.basedata.vo.DictItemVO;
import com.drarara.stuwork.support.entity.Poverty;
import com.drarara.stuwork.support.excel.template.PovertyTemplate;
import com.drarara.stuwork.support.vo.PovertyLevelVO;
import com.drarara.stuwork.support.vo.PovertyVO;

import java.util.List;
import java.util.Map;

import org.springblade.core.mp.basic.BasicService;
import org.springblade.core.secure.BladeUser;

public interface IPovertyService extends BasicService<Poverty> {

	IPage<PovertyVO> selectPovertyPage(IPage<PovertyVO> page, PovertyVO poverty);

	/**
	 * The two level lookups differ only in how the student is identified: by number as a String
	 * here, or by numeric id below. Both are scoped by a year string.
	 */
	PovertyLevelVO getPovertyLevelByStudentNo(String studentNo, String year);
	PovertyLevelVO getPovertyLevelByStudentId(Long studentId, String year);

	/**
	 * Beyond the template rows and the importing user, it takes a map of extra String parameters
	 * whose keys the signature does not fix.
	 */
	boolean importExcel(List<PovertyTemplate> allDatas, BladeUser bladeUser, Map<String, String> paramMap);

	List<PovertyTemplate> getExcelImportHelp();

    /**
     * Counts are returned as DictItemVO entries, and the same PovertyVO type serves as the filter
     * for both count methods.
     */
    List<DictItemVO> countByGrade(PovertyVO poverty);

    List<DictItemVO> countByLevel(PovertyVO poverty);

    List<PovertyVO> selectPovertyList(PovertyVO entity);

    boolean saveOrUpdate(PovertyVO pov);
}
