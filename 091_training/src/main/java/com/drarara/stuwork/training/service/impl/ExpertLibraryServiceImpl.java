/*
 * Manages expert library records through paged fuzzy search, saving an external expert together
 * with education and achievement child rows, building an editable copy of an internal expert, and
 * Excel template help and import. Records are deduplicated by ID card among identity type 2
 * (external) records. saveOrUpdate writes the parent row before its children, so new children can
 * take the parent id. getExpertLibraryView returns a VO with a null id and type "2", so passing it
 * back to saveOrUpdate takes the insert path. The help rows list dictionary values, and
 * importExcel maps those values back to keys.
 */
package com.drarara.stuwork.training.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.basedata.excel.utils.ValidAndConvertUtils;
import com.drarara.stuwork.training.entity.ExpertEducation;
import com.drarara.stuwork.training.entity.ExpertFruit;
import com.drarara.stuwork.training.entity.ExpertLibrary;
import com.drarara.stuwork.training.excel.templetment.ExpertLibraryTemplate;
import com.drarara.stuwork.training.mapper.ExpertLibraryMapper;
import com.drarara.stuwork.training.service.IExpertEducationService;
import com.drarara.stuwork.training.service.IExpertFruitService;
import com.drarara.stuwork.training.service.IExpertLibraryService;
import com.drarara.stuwork.training.vo.ExpertLibraryVO;
import com.drarara.stuwork.training.wrapper.ExpertLibraryWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;

import org.springblade.core.log.exception.ServiceException;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.BladeUser;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.utils.DateUtil;
import org.springblade.core.tool.utils.Func;
import org.springblade.system.cache.DictCache;
import org.springframework.stereotype.Service;

/**
 * 专家库信息表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class ExpertLibraryServiceImpl extends BasicServiceImpl<ExpertLibraryMapper, ExpertLibrary> implements IExpertLibraryService {

	/**
	 * Injected through the Lombok all-args constructor; reads and writes education rows linked by
	 * libraryId.
	 */
	private IExpertEducationService expertEducationService;
	/**
	 * Reads and writes achievement rows linked by libraryId, in the same way as the education
	 * service.
	 */
	private IExpertFruitService expertFruitService;

	/**
	 * Each non-blank filter is wrapped in % for a LIKE match, so name "Li" becomes "%Li%"; blank
	 * filters are left as they are. The caller's VO is changed in place, so passing the same VO
	 * again adds another pair of %.
	 */
	@Override
	public IPage<ExpertLibraryVO> selectExpertLibraryPage(IPage<ExpertLibraryVO> page, ExpertLibraryVO expertLibrary) {
		if(StrUtil.isNotBlank(expertLibrary.getQueryKey())){
			expertLibrary.setQueryKey("%"+expertLibrary.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(expertLibrary.getName())){
			expertLibrary.setName("%"+expertLibrary.getName()+"%");
		}
		if(StrUtil.isNotBlank(expertLibrary.getWorkUnit())){
			expertLibrary.setWorkUnit("%"+expertLibrary.getWorkUnit()+"%");
		}
		// The mapper gets the page for its paging, and its list becomes the page's records;
		// setRecords returns that same page.
		return page.setRecords(baseMapper.selectExpertLibraryPage(page, expertLibrary));
	}

	/**
	 * An empty id means insert and any other id means update. Both paths reject an ID card already
	 * held by another type 2 record, then save any child rows only if the parent write succeeded.
	 */
	@Override
	public boolean saveOrUpdate(ExpertLibraryVO expertLibrary) {
		// May be null, for example with no logged-in user; then new rows get tenant "000000" and
		// no create or update user.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess;
		if(Func.isEmpty(expertLibrary.getId())){
			// 新增,就是新增专家库中的专家
			int count = count(Wrappers.<ExpertLibrary>lambdaQuery().eq(ExpertLibrary::getIdCard, expertLibrary.getIdCard())
				.eq(ExpertLibrary::getIdentityType, 2));
			// Any existing type 2 record with this ID card blocks the insert with a
			// ServiceException.
			if(count > 0){
				throw new ServiceException("专家库中已有该专家信息,不能重复添加");
			}
			// 设置身份类型为校外，保存专家到专家库
			expertLibrary.setIdentityType("2");
			// The default tenant is set only when there is no user; otherwise the tenant on the VO
			// is left unchanged here.
			if(Objects.isNull(currentUser)){
				expertLibrary.setTenantId("000000");
			}
			isSuccess = save(expertLibrary);
		}else{
			// 修改
			int count = count(Wrappers.<ExpertLibrary>lambdaQuery().eq(ExpertLibrary::getIdCard, expertLibrary.getIdCard())
				.eq(ExpertLibrary::getIdentityType, 2)
				.ne(ExpertLibrary::getId, expertLibrary.getId()));
			// The ne(id) condition leaves out the record being edited, so it may keep its own ID
			// card.
			if(count > 0){
				throw new ServiceException("专家库中已有该专家信息,不能重复添加");
			}
			isSuccess = updateById(expertLibrary);
		}
		// 增加专家信息及成果
		if(isSuccess){
			// Rows without an id are new: they get the parent id, a create time, isDeleted 0, and
			// the user and tenant. Rows with an id get only the update user and time. A null or
			// empty list skips this block.
			if(expertLibrary.getExpertEducationList() != null && !expertLibrary.getExpertEducationList().isEmpty()){
				List<ExpertEducation> expertEducationListAdd = new ArrayList<>();
				List<ExpertEducation> expertEducationListUpdate = new ArrayList<>();
				expertLibrary.getExpertEducationList().forEach(vo->{
					if(Func.isEmpty(vo.getId())){
						vo.setLibraryId(expertLibrary.getId());
						vo.setCreateTime(DateUtil.now());
						vo.setIsDeleted(0);
						if(Objects.nonNull(currentUser)){
							vo.setCreateUser(currentUser.getUserId());
							vo.setTenantId(currentUser.getTenantId());
						}else {
							vo.setTenantId("000000");
						}
						expertEducationListAdd.add(vo);
					}else{
						if(Objects.nonNull(currentUser)){
							vo.setUpdateUser(currentUser.getUserId());
						}
						vo.setUpdateTime(DateUtil.now());
						expertEducationListUpdate.add(vo);
					}
				});
				// isSuccess is overwritten by each batch call, so only the last call decides it.
				// For example, if the add succeeds and the update fails, the result is false.
				if(expertEducationListAdd != null && !expertEducationListAdd.isEmpty()){
					isSuccess = expertEducationService.saveBatch(expertEducationListAdd);
				}
				if(expertEducationListUpdate != null && !expertEducationListUpdate.isEmpty()){
					isSuccess = expertEducationService.updateBatchById(expertEducationListUpdate);
				}
			}
			// Achievements are written only if the education step left isSuccess true.
			if(isSuccess && expertLibrary.getExpertFruitList() != null && !expertLibrary.getExpertFruitList().isEmpty()){
				List<ExpertFruit> expertFruitListAdd = new ArrayList<>();
				List<ExpertFruit> expertFruitListUpdate = new ArrayList<>();
				expertLibrary.getExpertFruitList().forEach(vo->{
					if(Func.isEmpty(vo.getId())){
						vo.setLibraryId(expertLibrary.getId());
						vo.setCreateTime(DateUtil.now());
						vo.setIsDeleted(0);
						if(Objects.nonNull(currentUser)){
							vo.setCreateUser(currentUser.getUserId());
							vo.setTenantId(currentUser.getTenantId());
						}else{
							vo.setTenantId("000000");
						}
						expertFruitListAdd.add(vo);
					}else{
						if(Objects.nonNull(currentUser)){
							vo.setUpdateUser(currentUser.getUserId());
						}
						vo.setUpdateTime(DateUtil.now());
						expertFruitListUpdate.add(vo);
					}
				});
				// The same overwrite applies here, so the update batch's result replaces the add
				// batch's result.
				if(expertFruitListAdd != null && !expertFruitListAdd.isEmpty()){
					isSuccess = expertFruitService.saveBatch(expertFruitListAdd);
				}
				if(expertFruitListUpdate != null && !expertFruitListUpdate.isEmpty()){
					isSuccess = expertFruitService.updateBatchById(expertFruitListUpdate);
				}
			}
		}
		// With no child rows, this is the result of the parent save or update.
		return isSuccess;
	}

	/**
	 * First rejects an ID card already in the external library. It then loads the internal (type
	 * 1) record with the same name and ID card, with its education and achievement lists, as a
	 * type "2" VO with a null id. Returns null when there is no match.
	 */
	@Override
	public ExpertLibraryVO getExpertLibraryView(ExpertLibrary expertLibrary) {
		ExpertLibraryVO expertLibraryVO = null;
		int count = count(Wrappers.<ExpertLibrary>lambdaQuery().eq(ExpertLibrary::getIdCard, expertLibrary.getIdCard())
			.eq(ExpertLibrary::getIdentityType, 2));
		if(count > 0){
			throw new ServiceException("专家库中已有该专家信息,不能重复添加");
		}

		// 只有校内专家库才可以导入
		List<ExpertLibrary> expertLibraryList = list(Wrappers.<ExpertLibrary>lambdaQuery().eq(ExpertLibrary::getName, expertLibrary.getName())
			.eq(ExpertLibrary::getIdCard, expertLibrary.getIdCard())
			.eq(ExpertLibrary::getIdentityType, 1));
		// When several internal records match, only the first one is used.
		if(expertLibraryList != null && !expertLibraryList.isEmpty()){
			expertLibraryVO = ExpertLibraryWrapper.build().entityVO(expertLibraryList.get(0));
			if(expertLibraryVO != null){
				List<ExpertEducation> expertEducationList = expertEducationService.list(Wrappers.<ExpertEducation>lambdaQuery().eq(ExpertEducation::getLibraryId, expertLibraryVO.getId()));
				expertLibraryVO.setExpertEducationList(expertEducationList);
				List<ExpertFruit> expertFruitList = expertFruitService.list(Wrappers.<ExpertFruit>lambdaQuery().eq(ExpertFruit::getLibraryId, expertLibraryVO.getId()));
				expertLibraryVO.setExpertFruitList(expertFruitList);
				// Clearing the id and setting type "2" makes a later saveOrUpdate insert a new
				// external record rather than update the internal one.
				if("1".equals(expertLibraryVO.getIdentityType())){
					expertLibraryVO.setIdentityType("2");
					expertLibraryVO.setId(null);
				}
			}
		}
		return expertLibraryVO;
	}

	/**
	 * Builds one template row per index up to the largest of four dictionary value lists, so each
	 * dictionary's values run down their own column.
	 */
	@Override
	public List<ExpertLibraryTemplate> getExcelImportHelp() {
		List<String> sexList = DictCache.getValueList("sex");
		List<String> politics_codeList = DictCache.getValueList("politics_code");
		List<String> jzgzwList = DictCache.getValueList("jzgzw");
		List<String> zyjszwList = DictCache.getValueList("zyjszw");
		// Sorting the four sizes finds the largest one. For sizes 2, 13, 5 and 8, max is 13, so 13
		// rows are made and the sex column is filled only in rows 0 and 1.
		int[] arrayTemp = { sexList.size(), politics_codeList.size(), jzgzwList.size(), zyjszwList.size()};
		Arrays.sort(arrayTemp);
		int max = arrayTemp[arrayTemp.length-1];
		// If all four dictionaries are empty, max is 0 and an empty list comes back, with no date
		// format row.
		List<ExpertLibraryTemplate> list = new ArrayList<>(max);
		for(int i=0; i<max; i++){
			ExpertLibraryTemplate template = new ExpertLibraryTemplate();
			// Only the first row carries the yyyy/MM/dd hint for the two date columns.
			if(i==0){
				// 在第一行返回格式
				template.setBirthday("yyyy/MM/dd");
				template.setWorkDate("yyyy/MM/dd");
			}
			// A shorter dictionary leaves its cells null in later rows.
			if(i<sexList.size()){
				template.setSex(sexList.get(i));
			}
			if(i<politics_codeList.size()){
				template.setPoliticsCode(politics_codeList.get(i));
			}
			if(i<jzgzwList.size()){
				template.setDuty(jzgzwList.get(i));
			}
			if(i<zyjszwList.size()){
				template.setTechnical(zyjszwList.get(i));
			}
			list.add(template);
		}
		return list;
	}

	/**
	 * Returns false for a null or empty list. Otherwise it converts every row into a type "2"
	 * entity and saves them all in one batch.
	 */
	@Override
	public boolean importExcel(List<ExpertLibraryTemplate> successList, BladeUser user) {
		if(successList == null || successList.isEmpty()){
			return false;
		}
		// These maps go from dictionary value to key, the reverse of the value lists shown in the
		// help template.
		Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
		Map<String, String> politics_codeMap = DictCache.getValueKeyMap("politics_code");
		Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
		Map<String, String> zyjszwMap = DictCache.getValueKeyMap("zyjszw");

		List<ExpertLibrary> expertLibraryList = new ArrayList<>();

		successList.stream().forEach(template -> {
			ExpertLibrary entity = new ExpertLibrary();
			entity.setName(template.getName());
			if(StrUtil.isNotBlank(template.getSex())){
				// A label missing from the dictionary gives null from the map, so the field is
				// stored as null.
				entity.setSex(sexMap.get(template.getSex()));
			}
			entity.setIdCard(template.getIdCard());
			if(StrUtil.isNotBlank(template.getBirthday())){
				// The converted string must be in yyyy/MM/dd, because it is parsed with that
				// pattern.
				String dataStr = ValidAndConvertUtils.convertOneDate(template.getBirthday());
				entity.setBirthday(DateUtil.parse(dataStr, "yyyy/MM/dd"));
			}
			if(StrUtil.isNotBlank(template.getPoliticsCode())){
				entity.setPoliticsCode(politics_codeMap.get(template.getPoliticsCode()));
			}
			entity.setPhoneNumber(template.getPhoneNumber());
			entity.setEmail(template.getEmail());
			entity.setMailingAddress(template.getMailingAddress());
			entity.setPostalCode(template.getPostalCode());
			if(StrUtil.isNotBlank(template.getWorkDate())){
				String dataStr = ValidAndConvertUtils.convertOneDate(template.getWorkDate());
				entity.setWorkDate(DateUtil.parse(dataStr, "yyyy/MM/dd"));
			}
			entity.setWorkUnit(template.getWorkUnit());
			if(StrUtil.isNotBlank(template.getDuty())){
				entity.setDuty(jzgzwMap.get(template.getDuty()));
			}
			if(StrUtil.isNotBlank(template.getTechnical())){
				entity.setTechnical(zyjszwMap.get(template.getTechnical()));
			}
			entity.setIdentityType("2");
			// user must not be null, since its id and tenant are read for every row.
			entity.setCreateUser(user.getUserId());
			entity.setCreateTime(DateUtil.now());
			entity.setTenantId(user.getTenantId());
			entity.setIsDeleted(0);
			expertLibraryList.add(entity);
		});
		// Unlike saveOrUpdate, no ID card duplicate check is made before this batch save.
		boolean saveBatch = saveBatch(expertLibraryList);
		return saveBatch;
	}

	/**
	 * A non-blank keyword is wrapped in % for a LIKE match, so "wang" becomes "%wang%". A null or
	 * blank keyword and the type are passed to the mapper unchanged.
	 */
	@Override
	public List<ExpertLibrary> getListByKeyword(String keyword, String type) {
		if(StrUtil.isNotBlank(keyword)){
			keyword = "%"+keyword+"%";
		}
		return baseMapper.getListByKeyword(keyword, type);
	}

}
