/*
 * Keeps the expert library, whose rows hold both in-house teachers (identity type 1) and external
 * experts (identity type 2), along with each expert's study-history and academic-output child
 * rows, which are held by the two injected services. saveOrUpdate writes an expert and then its
 * children, and refuses a second type-2 record with the same ID card. getExpertLibraryView copies
 * a matching type-1 teacher and its children into an unsaved type-2 view. The Excel pair builds a
 * help sheet from four dictionaries and imports rows by mapping dictionary labels back to keys.
 * Keyword and page searches use LIKE patterns.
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
 * 专任教师表 服务实现类
 *
 */
@Service
@AllArgsConstructor
public class ExpertLibraryServiceImpl extends BasicServiceImpl<ExpertLibraryMapper, ExpertLibrary> implements IExpertLibraryService {
	/**
	 * Study-history and academic-output services, injected through the Lombok all-args
	 * constructor. saveOrUpdate writes children through them, and getExpertLibraryView reads
	 * children through them.
	 */
	private IExpertEducationService expertEducationService;
	private IExpertFruitService expertFruitService;

	@Override
	public IPage<ExpertLibraryVO> selectExpertLibraryPage(IPage<ExpertLibraryVO> page, ExpertLibraryVO expertLibrary) {
		// When not blank, the query key, name and work unit are each wrapped in % for LIKE
		// matching. The caller's VO is changed in place.
		if(StrUtil.isNotBlank(expertLibrary.getQueryKey())){
			expertLibrary.setQueryKey("%"+expertLibrary.getQueryKey()+"%");
		}
		if(StrUtil.isNotBlank(expertLibrary.getName())){
			expertLibrary.setName("%"+expertLibrary.getName()+"%");
		}
		if(StrUtil.isNotBlank(expertLibrary.getWorkUnit())){
			expertLibrary.setWorkUnit("%"+expertLibrary.getWorkUnit()+"%");
		}
		return page.setRecords(baseMapper.selectExpertLibraryPage(page, expertLibrary));
	}

	@Override
	public boolean saveOrUpdate(ExpertLibraryVO expertLibrary){
		// The user is read once, so the same user fills the audit fields of the expert's children.
		// A null user means the fixed tenant id "000000" is used instead.
		BladeUser currentUser = SecureUtil.getUser();
		boolean isSuccess = false;
		// No id means insert: the call is rejected if any type-2 record already has this ID card,
		// and otherwise the type is forced to 2.
		if (Func.isEmpty(expertLibrary.getId())) {
			int count=this.count(Wrappers.<ExpertLibrary>lambdaQuery()
					.eq(ExpertLibrary::getIdCard,expertLibrary.getIdCard())
					.eq(ExpertLibrary::getIdentityType,2));
			if(count>0){
				throw new ServiceException("专家库中已有该专家信息,不能重复添加");
			}
			expertLibrary.setIdentityType("2");
			if(currentUser==null){
				expertLibrary.setTenantId("000000");
			}
			// The new children below read expertLibrary's id as their library id, so they rely on
			// save having filled it in.
			isSuccess = this.save(expertLibrary);
		} else {
			// The update path runs the same duplicate check but excludes the record's own id.
			// Keeping one's own ID card passes; taking another expert's fails.
			int count=this.count(Wrappers.<ExpertLibrary>lambdaQuery()
					.eq(ExpertLibrary::getIdCard,expertLibrary.getIdCard())
					.eq(ExpertLibrary::getIdentityType,2)
					.ne(ExpertLibrary::getId,expertLibrary.getId()));
			if(count>0){
				throw new ServiceException("专家库中已有该专家信息,不能重复添加");
			}
			isSuccess = this.updateById(expertLibrary);
		}
		// Children are written only when the expert write succeeded and the list is non-empty.
		// Rows with no id are inserted, rows with an id are updated, and stored children missing
		// from the list are left as they are.
		if(isSuccess && expertLibrary.getExpertEducationList()!=null
			&& !expertLibrary.getExpertEducationList().isEmpty()){
			List<ExpertEducation> expertEducationListAdd = new ArrayList<>();
			List<ExpertEducation> expertEducationListUpdate = new ArrayList<>();
			expertLibrary.getExpertEducationList().forEach(vo-> {
				if (Func.isEmpty(vo.getId())) {
					vo.setLibraryId(expertLibrary.getId());
					vo.setCreateTime(DateUtil.now());
					vo.setIsDeleted(0);
					if(currentUser!=null){
						vo.setCreateUser(currentUser.getUserId());
						vo.setTenantId(currentUser.getTenantId());
					}else{
						vo.setTenantId("000000");
					}
					expertEducationListAdd.add(vo);
				} else {
					// Existing children get only the update user and time; their library id stays
					// as sent.
					if(currentUser!=null){
						vo.setUpdateUser(currentUser.getUserId());
					}
					vo.setUpdateTime(DateUtil.now());
					expertEducationListUpdate.add(vo);
				}
			});
			// isSuccess takes the result of each batch that runs in turn. When both lists are
			// non-empty, the update outcome is the one kept.
			if(expertEducationListAdd!=null && !expertEducationListAdd.isEmpty()){
				isSuccess = expertEducationService.saveBatch(expertEducationListAdd);
			}
			if(expertEducationListUpdate!=null && !expertEducationListUpdate.isEmpty()){
				isSuccess = expertEducationService.updateBatchById(expertEducationListUpdate);
			}
		}
		// Academic-output children follow the same rules. They are skipped entirely if the
		// study-history step left isSuccess false.
		if(isSuccess && expertLibrary.getExpertFruitList()!=null
			&& !expertLibrary.getExpertFruitList().isEmpty()){
			List<ExpertFruit> expertFruitListAdd = new ArrayList<>();
			List<ExpertFruit> expertFruitListUpdate = new ArrayList<>();
			expertLibrary.getExpertFruitList().forEach(vo-> {
				if (Func.isEmpty(vo.getId())) {
					vo.setLibraryId(expertLibrary.getId());
					vo.setCreateTime(DateUtil.now());
					vo.setIsDeleted(0);
					if(currentUser!=null){
						vo.setCreateUser(currentUser.getUserId());
						vo.setTenantId(currentUser.getTenantId());
					}else{
						vo.setTenantId("000000");
					}
					expertFruitListAdd.add(vo);
				} else {
					if(currentUser!=null){
						vo.setUpdateUser(currentUser.getUserId());
					}
					vo.setUpdateTime(DateUtil.now());
					expertFruitListUpdate.add(vo);
				}
			});
			if(expertFruitListAdd!=null && !expertFruitListAdd.isEmpty()){
				isSuccess = expertFruitService.saveBatch(expertFruitListAdd);
			}
			if(expertFruitListUpdate!=null && !expertFruitListUpdate.isEmpty()){
				isSuccess = expertFruitService.updateBatchById(expertFruitListUpdate);
			}
		}
		// Returns false if the expert write failed. Otherwise it returns the outcome of the last
		// child batch run, or true when there were no children.
		return isSuccess;
	}

	@Override
	public ExpertLibraryVO getExpertLibraryView(ExpertLibrary expertLibrary){
		// Rejects early if the ID card already belongs to a type-2 expert, with the same message
		// as the duplicate check in saveOrUpdate.
		int countPro=this.count(Wrappers.<ExpertLibrary>lambdaQuery()
				.eq(ExpertLibrary::getIdCard,expertLibrary.getIdCard())
				.eq(ExpertLibrary::getIdentityType,2));
		if(countPro>0){
			throw new ServiceException("专家库中已有该专家信息,不能重复添加");
		}
		// 获取确保专业老师表中的数据 姓名、身份证一致
		List<ExpertLibrary> expertLibraryList = this.list(Wrappers.<ExpertLibrary>lambdaQuery()
				.eq(ExpertLibrary::getName,expertLibrary.getName())
				.eq(ExpertLibrary::getIdCard,expertLibrary.getIdCard())
				.eq(ExpertLibrary::getIdentityType, 1));
		ExpertLibraryVO expertLibraryVO = null;
		// Only the first type-1 row that matches both name and ID card is used. With no match, the
		// method returns null.
		if(expertLibraryList!=null && !expertLibraryList.isEmpty()){
			// 专任教师实体对象转换成专家库VO对象
			expertLibraryVO =  ExpertLibraryWrapper.build().entityVO(expertLibraryList.get(0));
			// 如果获取的专家库VO对象不为空，将其list赋值给各自的list
			if(expertLibraryVO!=null){
				// 专家学习经历数据
				List<ExpertEducation> expertEducationList =  expertEducationService.list(Wrappers.<ExpertEducation>lambdaQuery()
						.eq(ExpertEducation::getLibraryId,expertLibraryVO.getId()));
				expertLibraryVO.setExpertEducationList(expertEducationList);
				// 专家学术成果数据
				List<ExpertFruit> expertFruitList =  expertFruitService.list(Wrappers.<ExpertFruit>lambdaQuery()
						.eq(ExpertFruit::getLibraryId,expertLibraryVO.getId()));
				expertLibraryVO.setExpertFruitList(expertFruitList);
				// 如果获取的数据是专任教师的，则设置成专家用户在专家库中的对象
				if("1".equals(expertLibraryVO.getIdentityType())){
					expertLibraryVO.setIdentityType("2");
					expertLibraryVO.setId(null);
				}
			}
		}
		return expertLibraryVO;
	}

	@Override
	public List<ExpertLibraryTemplate> getExcelImportHelp() {
		// 拿到字典数据
		List<String> sexList = DictCache.getValueList("sex");	// 性别
		List<String> politics_codeList = DictCache.getValueList("politics_code");	// 政治面貌
		List<String> jzgzwList = DictCache.getValueList("jzgzw");	// 教职工职务
		List<String> zyjszwList = DictCache.getValueList("zyjszw");	// 专业技术职务

		// 找出数组中的最大值
		int []  arrayTemp = {sexList.size(),politics_codeList.size(),jzgzwList.size(),zyjszwList.size()};
		// Sorting the four dictionary sizes puts the largest last, and that size sets how many
		// help rows are built. For example, sizes 2, 5, 10 and 7 give 10 rows.
		Arrays.sort(arrayTemp);
		int max =arrayTemp[arrayTemp.length-1];

		List<ExpertLibraryTemplate> list = new ArrayList<>(max);
		// Row i holds the i-th value of each dictionary that has one, so shorter columns go blank
		// further down. With the sizes above, sex appears only in rows 0 and 1. If all four
		// dictionaries are empty, the list is empty.
		for (int i = 0; i <max ; i++) {
			ExpertLibraryTemplate template = new ExpertLibraryTemplate();
			// Only the first row carries the date format hint for the birthday and work-date
			// columns.
			if(i==0){
				template.setBirthday("yyyy/MM/dd");
				template.setWorkDate("yyyy/MM/dd");
			}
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

	@Override
	public boolean importExcel(List<ExpertLibraryTemplate> successList, BladeUser user) {
		// A null or empty list saves nothing and returns false. The user must be non-null, because
		// its id and tenant are read for every row.
		if(successList!=null && !successList.isEmpty()){
			// These maps turn each dictionary label from the sheet back to its stored key. A label
			// missing from its map yields null for that field.
			Map<String, String> sexMap = DictCache.getValueKeyMap("sex");
			Map<String, String> politics_codeMap = DictCache.getValueKeyMap("politics_code");
			Map<String, String> jzgzwMap = DictCache.getValueKeyMap("jzgzw");
			Map<String, String> zyjszwMap = DictCache.getValueKeyMap("zyjszw");
			List<ExpertLibrary> expertLibraryList = new ArrayList<>();
			successList.stream().forEach(template -> {
				ExpertLibrary entity = new ExpertLibrary();
				entity.setName(template.getName());	// 姓名
				if(StrUtil.isNotBlank(template.getSex())){
					entity.setSex(sexMap.get(template.getSex()));	// 性别
				}
				entity.setIdCard(template.getIdCard());	// 证件号
				if(StrUtil.isNotBlank(template.getBirthday())){
					// The cell text is passed through convertOneDate, and the result is parsed
					// with the same yyyy/MM/dd pattern that the help sheet shows in its first row.
					String dataStr = ValidAndConvertUtils.convertOneDate(template.getBirthday());
					entity.setBirthday(DateUtil.parse(dataStr,"yyyy/MM/dd"));	// 出生日期
				}
				if(StrUtil.isNotBlank(template.getPoliticsCode())){
					entity.setPoliticsCode(politics_codeMap.get(template.getPoliticsCode()));	// 政治面貌
				}
				entity.setPhoneNumber(template.getPhoneNumber());	// 联系电话
				entity.setEmail(template.getEmail());	// 电子邮箱
				entity.setMailingAddress(template.getMailingAddress());	// 通讯地址
				entity.setPostalCode(template.getPostalCode());	// 邮政编码
				if(StrUtil.isNotBlank(template.getWorkDate())){
					String dataStr = ValidAndConvertUtils.convertOneDate(template.getWorkDate());
					entity.setWorkDate(DateUtil.parse(dataStr,"yyyy/MM/dd"));	// 参加工作日期
				}
				entity.setWorkUnit(template.getWorkUnit());	// 任职单位名称
				if(StrUtil.isNotBlank(template.getDuty())){
					entity.setDuty(jzgzwMap.get(template.getDuty()));	// 兼职岗位
				}
				if(StrUtil.isNotBlank(template.getTechnical())){
					entity.setTechnical(zyjszwMap.get(template.getTechnical()));	// 专业技术职务
				}
				entity.setIdentityType("2");	// 身份类型（1、专任导师；2、外聘专家）
				entity.setCreateUser(user.getUserId());
				entity.setCreateTime(DateUtil.now());
				entity.setTenantId(user.getTenantId());
				entity.setIsDeleted(0);
				expertLibraryList.add(entity);
			});
			// All rows are inserted in one saveBatch call, whose result is returned.
			boolean saveBatch = this.saveBatch(expertLibraryList);
			return saveBatch;
		}
		return false;
	}

	@Override
	public List<ExpertLibrary> getListByKeyword(String keyword,String type){
		// A non-blank keyword becomes a %keyword% LIKE pattern. A blank or null one reaches the
		// mapper unchanged, and type is passed as given.
		if(StrUtil.isNotBlank(keyword)){
			keyword="%"+keyword+"%";
		}
		return baseMapper.getListByKeyword(keyword,type);
	}
}
